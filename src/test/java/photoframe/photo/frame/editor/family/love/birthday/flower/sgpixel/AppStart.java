/*
 * Launches the app from its launcher intent in Robolectric and prints a text outline of each
 * screen that comes to the front. start builds the splash activity, prints it, advances the main
 * looper five seconds, then builds whichever activity the splash started and prints it once no
 * dialog is showing. The print pair walks the decor view tree depth first, writing visible
 * non-empty text views and recycler lists. feedEntries looks into a list adapter by reflection to
 * report how many entries it holds and the first entry's URL.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user does (README: the start command): the launcher's intent opens
 * SplashScreen with the feed stand-in up; after its 5 s the screen in front is printed. Not part
 * of the test suite (surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.startFeed();
        // getLaunchIntentForPackage gives the intent the launcher would fire for this package, so
        // the first screen comes from the manifest rather than being named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        print(splash);
        AppDriver.waitFor(() -> true);
        // Advancing the main looper's clock five seconds runs the splash's delayed work; without
        // it getNextStartedActivity returns null and next.getComponent() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded by the name in the started intent, so whatever screen the splash
        // chose is built; asSubclass throws ClassCastException if that class is not an Activity.
        Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Passes when no dialog was ever shown or the latest one is dismissed, so the printout is
        // of the screen rather than a dialog over it.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        print(front);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " in front ==");
        print(activity.getWindow().getDecorView(), "");
    }

    /** The adapter's list, as the feed filled it. */
    private static String feedEntries(Object adapter) {
        // Only fields declared on the adapter's own class are searched. The first List field that
        // is non-null and non-empty wins. If its first element has no getUrl, the catch returns ""
        // at once. Example: ten items give ", 10 from the feed, first " followed by the URL.
        for (Field field : adapter.getClass().getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    List<?> list = (List<?>) field.get(adapter);
                    if (list != null && !list.isEmpty()) {
                        Object first = list.get(0);
                        return ", " + list.size() + " from the feed, first " + first.getClass().getMethod("getUrl").invoke(first);
                    }
                } catch (ReflectiveOperationException e) {
                    return "";
                }
            }
        }
        return "";
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            System.out.println(indent + "list of " + adapter.getItemCount() + " cells" + feedEntries(adapter));
        }
        // A RecyclerView's children are not walked, since its cells are summed up by the count
        // line; other groups recurse with two more spaces of indent.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
