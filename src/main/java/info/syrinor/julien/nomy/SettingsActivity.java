package info.syrinor.julien.nomy;

import android.os.Bundle;

/**
 * The settings screen: the account's e-mail and password.
 */
public class SettingsActivity extends ThemedPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_account);
    }
}
