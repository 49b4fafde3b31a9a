// Stand-in for Flutter's generated registrant of the app's pub plugins (the Flutter tool is not
// here): the tree names no pub plugin, so it registers none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
