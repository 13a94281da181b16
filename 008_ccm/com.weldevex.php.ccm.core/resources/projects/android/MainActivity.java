package %PACKAGE_NAME%;

import org.apache.cordova.DroidGap;

import android.os.Bundle;

public class MainActivity extends DroidGap {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app opens on the index.html bundled in its www assets.
        super.loadUrl("file:///android_asset/www/index.html");
    }
}
