/*
 * Displays the maintenance message and image passed as intent extras by
 * MyApplication.validateResponse. The image loads through Glide only when present, and a missing
 * message leaves the text empty.
 */
package com.galrirex;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.kfusion.galrirex.R;

/**
 * Shown while the server is under maintenance: the "message" extra and the "image" extra (a full URL).
 */
public class WorkInProgressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_in_progress);
        TextView messageView = findViewById(R.id.txt_work_message);
        ImageView imageView = findViewById(R.id.img_work);
        messageView.setText(getIntent().getStringExtra("message"));
        String image = getIntent().getStringExtra("image");
        // A null or empty value skips Glide, and the image view keeps what its layout gives it.
        if (image != null && !image.isEmpty()) {
            Glide.with(this).load(image).into(imageView);
        }
    }
}
