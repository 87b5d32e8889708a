/*
 * Tests lower-level helpers under Robolectric against real framework objects: emoji-aware text
 * deletion, CompositeHandler's paths and logging, a bounded pool, layout offsets, LiveData
 * forwarding and MultiListener's kinds. Robolectric's log is shared, so it is cleared before
 * entries are counted.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.PathMeasure;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.TypefaceEmojiSpan;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.data.CompositeHandler;
import app.data.ForwardingFunction;
import app.data.SourceMediator;
import app.handlers.MultiListener;
import app.pool.ObjectPool;
import app.pool.PoolEntry;
import app.scroll.OffsetBehavior;
import app.values.StateValue;
import app.values.ValueHolder;

import com.android.volley.VolleyError;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import x2.j_2;
import x2.l_2;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * One emoji as a UTF-16 surrogate pair, two chars long, so in the test text it sits at indexes
     * 2 and 3.
     */
    private static final String EMOJI = "\uD83D\uDE00";

    /** "ab", an emoji span over a surrogate pair, "cd"; the caret at the given place. */
    private static Editable textWithEmoji(int caret) throws Exception {
        Editable text = Editable.Factory.getInstance().newEditable("ab" + EMOJI + "cd");
        // The metadata constructor is reached by reflection with a null repo and index 0; the
        // tests only need a span over the pair.
        Constructor<EmojiMetadata> metadata = EmojiMetadata.class.getDeclaredConstructor(MetadataRepo.class, int.class);
        metadata.setAccessible(true);
        // The span covers chars 2 to 4, end exclusive, which is exactly the surrogate pair.
        text.setSpan(new TypefaceEmojiSpan(metadata.newInstance(null, 0)), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(text, caret);
        return text;
    }

    /**
     * Each call gets a fresh BaseInputConnection on a plain view; before and after count chars, or
     * code points when inCodePoints is true.
     */
    private static boolean delete(Editable text, int before, int after, boolean inCodePoints) {
        BaseInputConnection connection = new BaseInputConnection(new View(RuntimeEnvironment.getApplication()), true);
        return CompositeHandler.deleteSpannedText(connection, text, before, after, inCodePoints);
    }

    @Test
    public void deleteSpannedTextRemovesWholeEmojiSpansOnly() throws Exception {
        Editable text = textWithEmoji(5);
        // Deleting 2 chars before caret 5 would remove 3..5 and split the span at 2..4, so the
        // range widens to 2..5, leaving abd.
        assertTrue(delete(text, 2, 0, false));
        assertEquals("abd", text.toString());

        text = textWithEmoji(2);
        // One code point after caret 2 is the whole pair at 2..4, leaving abcd.
        assertTrue(delete(text, 0, 1, true));
        assertEquals("abcd", text.toString());

        text = textWithEmoji(1);
        // The range 0..1 touches no emoji span, so the call returns false and the text stays
        // whole.
        assertFalse(delete(text, 1, 0, false));
        assertEquals("ab" + EMOJI + "cd", text.toString());
    }

    @Test
    public void deleteSpannedTextRefusesSelectionsAndBrokenPairs() throws Exception {
        Editable text = textWithEmoji(0);
        Selection.setSelection(text, 1, 4);
        assertFalse(delete(text, 1, 1, false));
        assertFalse(delete(textWithEmoji(4), -1, 0, false));

        // A lone trailing surrogate with no lead before it, so counting by code points cannot form
        // a pair.
        Editable broken = Editable.Factory.getInstance().newEditable("a\uDE00b");
        Selection.setSelection(broken, 2);
        // From caret 2, one code point back reaches the lone surrogate and the call refuses; the
        // same happens going forward from caret 1, and neither call changes the text.
        assertFalse(delete(broken, 1, 0, true));
        Selection.setSelection(broken, 1);
        assertFalse(delete(broken, 0, 1, true));
        assertEquals("a\uDE00b", broken.toString());
    }

    @Test
    public void compositeHandlerPathNameAndInstallerLog() {
        // A line from (1,1) to (4,5) spans 3 by 4, so its length is 5.
        assertEquals(5f, new PathMeasure(CompositeHandler.linePath(1, 1, 4, 5), false).getLength(), 0.001f);
        // Kind 28 prints as <NULL>; other kinds keep Object's class-name-and-hash form.
        assertEquals("<NULL>", new CompositeHandler(28).toString());
        assertTrue(new CompositeHandler(3).toString().startsWith("app.data.CompositeHandler@"));

        ShadowLog.clear();
        Exception failure = new Exception("disk");
        CompositeHandler handler = new CompositeHandler(3);
        // On a kind 3 handler, code 1 logs the install success name, code 7 logs the IO failure at
        // error level with the passed exception, and code 9 logs an empty message.
        handler.onResultReceived(1, null);
        handler.onResultReceived(7, failure);
        handler.onResultReceived(9, null);
        handler.onProfileCompressed();
        // Kind 11 handlers log nothing under this tag, which is why exactly four entries appear.
        new CompositeHandler(11).onResultReceived(2, null);
        new CompositeHandler(11).onProfileCompressed();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(4, logs.size());
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertSame(failure, logs.get(1).throwable);
        assertEquals("", logs.get(2).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(3).msg);
    }

    @Test
    public void objectPoolIsBoundedLastInFirstOut() {
        // A capacity of zero is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new ObjectPool(0));
        ObjectPool pool = new ObjectPool(2);
        PoolEntry first = new PoolEntry() { };
        PoolEntry second = new PoolEntry() { };
        pool.push(first);
        assertTrue(pool.offer(second));
        // The pool is already full here, yet a repeated entry throws rather than returning false,
        // so the duplicate check comes first.
        assertThrows(IllegalStateException.class, () -> pool.offer(second));
        assertFalse(pool.offer("third"));
        // push on a full pool neither throws nor replaces anything; the pop order below shows the
        // extra entry was dropped.
        pool.push(new PoolEntry() { });
        assertSame(second, pool.pop());
        assertSame(first, pool.pop());
        assertNull(pool.pop());
    }

    @Test
    public void offsetBehaviorKeepsTheChildAtItsLayoutPosition() {
        CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(20, 10);
        params.topMargin = 7;
        params.leftMargin = 3;
        parent.addView(child, params);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        OffsetBehavior behavior = new OffsetBehavior() { };
        // Moves the child down to top 32, so the assertions show onLayoutChild putting it back at
        // its margins, top 7 and left 3.
        child.offsetTopAndBottom(25);
        assertTrue(behavior.onLayoutChild(parent, child, View.LAYOUT_DIRECTION_LTR));
        assertEquals(7, child.getTop());
        assertEquals(3, child.getLeft());
        assertEquals(7, behavior.offsetHelper.layoutTop);
    }

    @Test
    public void sourceMediatorTakesRedirectedSourceOrFallback() {
        StateValue fallback = new StateValue();
        SourceMediator mediator = new SourceMediator(fallback);
        assertSame(fallback, mediator.getValue());
        MutableLiveData<Object> redirected = new MutableLiveData<>("redirected");
        mediator.liveSource = redirected;
        assertEquals("redirected", mediator.getValue());

        MutableLiveData<Object> source = new MutableLiveData<>();
        ForwardingFunction forward = new ForwardingFunction(0, mediator);
        mediator.sources.putIfAbsent(source, new SourceMediator.Source(source, forward::invoke));
        // A source put straight into the map is not yet observed; it is subscribed only once the
        // mediator gains an observer.
        assertFalse(source.hasObservers());
        List<Object> seen = new ArrayList<>();
        Observer<Object> observer = seen::add;
        mediator.observeForever(observer);
        assertTrue(source.hasObservers());
        // Kind 0 forwarding pushes the value into the mediator; seen holds only this value, so
        // neither the fallback nor the redirected value is replayed to the new observer.
        source.setValue("forwarded");
        assertEquals(List.of("forwarded"), seen);
        mediator.removeObserver(observer);
        assertFalse(source.hasObservers());

        // Kind 0 returns Unit.INSTANCE, whatever it is given.
        assertSame(Unit.INSTANCE, forward.invoke("again"));
        ValueHolder holder = new ValueHolder();
        holder.value = "held";
        // Kind 1 ignores its argument and returns the holder's value.
        assertEquals("held", new ForwardingFunction(1, holder).invoke("ignored"));
    }

    @Test
    public void multiListenerKinds() {
        View view = new View(RuntimeEnvironment.getApplication());
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();
        // Kind 9 turns the system-bar insets into view padding, left 1, top 2, right 3, bottom 4,
        // and returns the same insets object.
        assertSame(insets, new MultiListener(9).onApplyWindowInsets(view, insets));
        assertEquals(List.of(1, 2, 3, 4), List.of(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()));

        ShadowLog.clear();
        // Kind 7 logs the response JSON, an empty object here; kinds 2 and 8 log the error with
        // different prefixes.
        new MultiListener(7).onResponse(new JSONObject());
        new MultiListener(2).onErrorResponse(new VolleyError("down"));
        new MultiListener(8).onErrorResponse(new VolleyError("down"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLog");
        assertEquals("Response: {}", logs.get(0).msg);
        assertEquals("Error toggleAffirmationFavorite: com.android.volley.VolleyError: down", logs.get(1).msg);
        assertEquals("Error: com.android.volley.VolleyError: down", logs.get(2).msg);

        assertEquals("input", new MultiListener(15).apply("input"));
        // The i0_2 constructor ignores its input and returns ProcessCameraProvider's sAppInstance;
        // kind 16 returns null for a view list.
        assertSame(ProcessCameraProvider.sAppInstance, new MultiListener(new a.i0_2()).apply(null));
        assertNull(new MultiListener(16).apply(new ArrayList<View>()));

        StringBuilder calls = new StringBuilder();
        j_2 callback = new j_2() {
            public void a(l_2 event) { calls.append('a'); }
            public void b() { calls.append('b'); }
            public void c() { calls.append('c'); }
            public void d(l_2 event) { calls.append('d'); }
            public void f(l_2 event) { calls.append('f'); }
        };
        // Kinds 24, 25, 26, 27 and 3 call a, d, f, b and c in that order, which spells adfbc.
        for (int kind : new int[]{24, 25, 26, 27, 3}) {
            new MultiListener(kind).a(callback, null);
        }
        assertEquals("adfbc", calls.toString());

        SurfaceRequest request = new SurfaceRequest(new Size(64, 48));
        new MultiListener(0).onSurfaceRequested(request);
        assertTrue(request.getSurface().isValid());
        android.view.Surface surface = request.getSurface();
        // Kind 0 answers the request with a valid surface, and releasing the request leaves that
        // surface invalid, so it is freed when the request ends.
        request.release();
        assertFalse(surface.isValid());
    }
}
