// Stand-in for Flutter's FlutterActivity (no Flutter engine or renderer here): an Activity that
// makes an engine when it is created and hands it to configureFlutterEngine. The engine exists
// before Activity.onCreate runs, so an ActivityLifecycleCallbacks' onActivityCreated (a test
// playing Dart) can set handlers on its messenger before the subclass's onCreate goes on.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        flutterEngine = new FlutterEngine(this);
        super.onCreate(savedInstanceState);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
