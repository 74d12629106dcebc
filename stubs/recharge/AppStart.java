/*
 * The app's start on this machine, where Robolectric stands in for the Android device (the host's part only):
 * it starts the recharge server's stand-in, points the app at it through the JVM's https.proxyHost/https.proxyPort,
 * launches the launcher activity, writes a PNG of the first screen to target/start-screen.png and prints its title.
 * Run it with: mvn test -Dtest=AppStart
 */
package recharge;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mobile.bonrix.harsrecharge.activity.BaseNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        RechargeServer server = RechargeServer.start("stubs/recharge-data.json");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        try {
            BaseNavigationActivity activity = Robolectric.buildActivity(BaseNavigationActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("App started: " + activity.getTextViewToolBarTitle().getText() + " (screen in target/start-screen.png)");
        } finally {
            server.stop();
        }
    }
}
