/*
 * Before an activity inflates its views, sets the process default locale and the activity's
 * resource configuration to the stored language tag; both are left as they are when no tag is
 * stored.
 */
package androidx;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Runs before an activity's super.onCreate: applies the stored default language, if any.
 */
public class ActivitySetup {

    public static void prepare(Activity activity) {
        String language = AppPreferences.getDefaultLanguage().trim();
        if (!language.isEmpty()) {
            // Underscores become hyphens, so a stored "pt_BR" parses as the tag "pt-BR".
            Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
            Locale.setDefault(locale);
            Resources resources = activity.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
