/*
 * Exercises library and app classes under Robolectric: component factories, a task-to-token
 * mapping, transport context rows, camera replies, display listeners, result envelopes, timers,
 * codecs, descriptors, a generator and an image frame. Each test builds its inputs by hand and
 * compares outputs with literals, so order and exact values are part of every expectation.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.os.*;
import android.util.*;
import android.view.*;
import androidx.camera.core.*;
import app.interop.DispatchHandler;
import app.metrics.*;
import app.metrics.Timer;
import app.sequence.*;
import bridge.*;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import encoding.Fields;
import events.Event;
import io.flutter.embedding.engine.renderer.l_2;
import io.flutter.plugin.common.MethodChannel;
import java.io.IOException;
import java.util.*;
import kotlin.jvm.internal.Reflection;
import media.ImageFrame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import props.PropertyMap;
import schema.*;

/**
 * Robolectric provides the Android framework, an in-memory SQLite, a paused main looper and
 * ShadowLog, which these tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * JUnit makes a new test instance per test method, so this handler built with 0 is shared only
     * by calls within one test.
     */
    private final DispatchHandler last = new DispatchHandler(0);

    @Test
    public void firebaseFactories() {
        Set<Object> versions = Set.of(new W2.a_2());
        C2.x_2 box = new C2.x_2(Map.of(C2.v_2.a(W2.a_2.class), versions));
        List<Object> made = new ArrayList<>(last.c(new TransportRegistrar()));
        made.addAll(last.c(new FirebaseInstallationsRegistrar()));
        made.addAll(last.c(new ExecutorsRegistrar()));
        // Every collected item must be a DispatchHandler, or the cast throws; each is replaced by
        // what its create makes from box.
        made.replaceAll(factory -> ((DispatchHandler) factory).create(box));
        // List equality checks order too: three transport factories by name, then installations,
        // then three executors in the order a, c, b, then D2.m_2's instance.
        assertEquals(List.of(new TransportRegistrar.TransportFactory("default", box),
                new TransportRegistrar.TransportFactory("legacy-cct", box),
                new TransportRegistrar.TransportFactory("cct", box), new FirebaseInstallationsRegistrar.Installations(box),
                ExecutorsRegistrar.a.get(), ExecutorsRegistrar.c.get(), ExecutorsRegistrar.b.get(), D2.m_2.INSTANCE), made);
        // The static field is cleared so the first create below does not depend on earlier runs in
        // the same JVM.
        W2.c_2.m = null;
        W2.b_2 first = (W2.b_2) last.create(box);
        // The very same set object, not just an equal one, is expected back.
        assertSame(versions, first.versions);
        assertNotNull(first.registrar);
        assertSame(first.registrar, ((W2.b_2) last.create(box)).registrar);
    }

    /**
     * The parameters go to task fields c, d, e and f in that order; a thrown exception becomes its
     * simple class name and message, so results and failures compare as strings.
     */
    private Object then(boolean complete, boolean cancelled, Object result, Exception failure) {
        q2.q_2 task = new q2.q_2();
        task.c = complete;
        task.d = cancelled;
        task.e = result;
        task.f = failure;
        try {
            return last.then(task);
        } catch (Exception e) {
            return e.getClass().getSimpleName() + " " + e.getMessage();
        }
    }

    private Object token(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return then(true, false, bundle, null);
    }

    @Test
    public void messagingToken() {
        assertEquals("tok", token("registration_id", "tok"));
        assertEquals("gone", token("unregistered", "gone"));
        // The error value RST is expected as INSTANCE_ID_RESET, while another error value, as on
        // the next line, becomes the message unchanged.
        assertEquals("IOException INSTANCE_ID_RESET", token("error", "RST"));
        assertEquals("IOException BAD", token("error", "BAD"));
        // A bundle with no recognised key, like a null result, fails as SERVICE_NOT_AVAILABLE.
        assertEquals("IOException SERVICE_NOT_AVAILABLE", token("other", "x"));
        assertEquals("IOException SERVICE_NOT_AVAILABLE", then(true, false, null, null));
        // Cancellation wins over the result: a null result here still gives CancellationException.
        assertEquals("CancellationException Task is already canceled.", then(true, true, null, null));
        assertEquals("IOException io", then(true, false, null, new IOException("io")));
        assertEquals("h_2 java.lang.Exception", then(true, false, null, new Exception()));
        assertEquals("IllegalStateException Task is not yet complete", then(false, false, null, null));
    }

    /**
     * Pairs alternate column name and value; an odd count throws ArrayIndexOutOfBoundsException,
     * and the returned row id serves as a context_id.
     */
    private static long insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.putObject((String) pairs[i], pairs[i + 1]);
        }
        return db.insert(table, null, values);
    }

    @Test
    public void transportContextsRowsAndProto() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name, priority, extras)");
        db.execSQL("CREATE TABLE events (context_id)");
        long cct = insert(db, "transport_contexts", "backend_name", "cct", "priority", 2, "extras", "AQI=");
        long log = insert(db, "transport_contexts", "backend_name", "log", "priority", 0);
        // This context has no events and the expected list omits it, so only contexts referenced
        // from events come back.
        insert(db, "transport_contexts", "backend_name", "idle", "priority", 1);
        for (long context : new long[] {cct, cct, log}) {
            insert(db, "events", "context_id", context);
        }
        List<E1.i> contexts = (List<E1.i>) new DispatchHandler(18).apply(db);
        // Sorting makes the check independent of row order; priorities 2 and 0 are expected as
        // HIGHEST and DEFAULT, and missing extras print as null.
        assertEquals(List.of("cctHIGHEST[1, 2]", "logDEFAULTnull"), contexts.stream()
                .map(c -> c.backendName + c.priority + Arrays.toString(c.extras)).sorted().toList());
        // Handler 19 answers whether the cursor has a row: three events give true, and WHERE 0
        // gives no rows and false.
        assertEquals(true, new DispatchHandler(19).apply(db.rawQuery("SELECT * FROM events", null)));
        assertEquals(false, new DispatchHandler(19).apply(db.rawQuery("SELECT * FROM events WHERE 0", null)));
        // TreeMap hands over entries in key order, so the expected bytes do not depend on hash
        // ordering.
        assertArrayEquals(new byte[] {8, -106, 1, 18, 2, 'h', 'i'},
                (byte[]) last.apply(new V2.e_2(new TreeMap<>(Map.of(1, 150, 2, "hi", 3, new Object())))));
    }

    @Test
    public void cameraSurface() {
        I.O0_2 request = new I.O0_2(new Size(64, 48));
        last.b(request);
        assertTrue(request.surface.isValid());
        // Releasing the request must invalidate the surface that b made valid.
        request.release();
        assertFalse(request.surface.isValid());
    }

    @Test
    public void cameraReplies() {
        List<Object> replies = new ArrayList<>();
        Q4.h_2 reply = new Q4.h_2(new MethodChannel(new L3.b_2(), "camera"), replies::add);
        DispatchHandler camera = new DispatchHandler(28);
        camera.d(List.of((Camera) () -> "control"), reply);
        // A thrown Y3.s_2 is expected as its three constructor arguments in order.
        camera.d(List.of((Camera) () -> { throw new Y3.s_2("code", "message", 7); }), reply);
        IllegalStateException error = new IllegalStateException();
        // Any other exception is expected as class name, toString and a cause-and-stack-trace line
        // built with Log.getStackTraceString.
        camera.d(List.of((Camera) () -> { throw error; }), reply);
        new DispatchHandler(29).d(List.of((CameraInfo) () -> "open"), reply);
        assertEquals(List.of(List.of("control"), List.of("code", "message", 7),
                List.of("IllegalStateException", error.toString(),
                        "Cause: null, Stacktrace: " + Log.getStackTraceString(error)),
                List.of(new Y3.M_2("open", Y3.O_2.CAMERA_STATE))), replies);
    }

    @Test
    public void displayListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        J3.g delegate = new J3.g(activity);
        LifecycleListener one = new LifecycleListener(delegate, 1);
        one.b();
        // b is expected to set h and i_2 and to have the activity report itself fully drawn.
        assertTrue(delegate.h && delegate.i_2 && shadowOf(activity).getReportFullyDrawn());
        one.a();
        assertFalse(delegate.h);
        J3.r view = new J3.r();
        l_2 inner = new l_2();
        // The inner listener sits in view.p, so two reaching view also reaches inner, setting and
        // clearing d along with q.
        view.p.add(new LifecycleListener(inner, 4));
        LifecycleListener two = new LifecycleListener(view, 2);
        two.b();
        assertTrue(view.q && inner.d);
        two.a();
        assertFalse(view.q || inner.d);
        l_2 renderer = new l_2();
        View surface = new View(activity);
        surface.setAlpha(0);
        renderer.addIsDisplayingFlutterUiListener(new LifecycleListener(new J3.M_2(surface, renderer), 3));
        renderer.onFirstFrame();
        assertTrue(surface.getAlpha() == 1 && renderer.d);
        surface.setAlpha(0);
        renderer.onFirstFrame();
        // After a second first-frame call alpha stays 0, so the listener acts only once.
        assertEquals(0, surface.getAlpha(), 0);
    }

    @Test
    public void restorationAndReplyEnvelopes() {
        S3.o_2 restoration = new S3.o_2();
        byte[] data = {1};
        ResultCallback push = new ResultCallback(1, restoration, data);
        push.error("E", "lost", null);
        push.notImplemented();
        assertNull(restoration.b);
        // The error is logged under RestorationChannel, and neither error nor notImplemented
        // stores anything.
        assertEquals("Error E while sending restoration data to framework: lost",
                ShadowLog.getLogsForTag("RestorationChannel").get(0).msg);
        push.success(null);
        assertSame(data, restoration.b);
        List<Object> replies = new ArrayList<>();
        L3.f_2 reply = replies::add;
        // Built with 2, the callback turns each result into a reply envelope passed to reply.
        ResultCallback result = new ResultCallback(2, new Q4.h_2(new MethodChannel(new L3.b_2(), "x"), reply), reply);
        result.success(5);
        result.error("c", "m", 1);
        result.notImplemented();
        // Arrays.asList allows the null that notImplemented is expected to send; List.of would
        // reject it.
        assertEquals(Arrays.asList(List.of(5), List.of("c", "m", 1), null), replies);
    }

    private static int timerLogs(Timer timer, int samples) {
        for (int i = 0; i < samples; i++) {
            timer.record(10);
        }
        // ShadowLog keeps the test's logs, so the count is cumulative across calls within one
        // test.
        return ShadowLog.getLogsForTag("Timer").size();
    }

    @Test
    public void timers() {
        Timer timer = new Timer("t");
        assertThrows(IllegalStateException.class, timer::close);
        assertEquals(0, timerLogs(timer, 49));
        assertEquals(1, timerLogs(timer, 1));
        // Counts 0, 1 and 10 after 49, 50 and 500 records mean one log line per 50 records.
        assertEquals(10, timerLogs(timer, 450));
        // After 500 records, a multiple of 50, the sample count is expected back at 0.
        assertEquals(0, timer.sampleCount);
        timer.record(7);
        // The paused clock advances by exactly 1000 ms, after which the earlier 7 is expected to
        // be gone from count and minimum.
        SystemClock.sleep(1000);
        timer.record(9);
        assertEquals(1, timer.sampleCount);
        assertEquals(9, timer.minValue);
        timer.start();
        SystemClock.sleep(20);
        timer.close();
        // A 20 ms span is expected as 20000, so close records microseconds.
        assertEquals(20000, timer.maxValue);
        NoOpTimer.NO_OP.close();
        NoOpTimer.NO_OP.record(5);
        assertEquals(0, NoOpTimer.NO_OP.sampleCount);
    }

    @Test
    public void listenerGroup() {
        ListenerGroup group = new ListenerGroup(RuntimeEnvironment.getApplication(), new Options());
        Reporter reporter = (Reporter) group.listeners.get(0);
        Event first = new Event();
        Event second = new Event();
        group.onEvent(first);
        group.onEvent(second);
        // Events reach the reporter in the order the group received them.
        assertEquals(List.of(first, second), reporter.events);
    }

    private static FieldDescriptor field(int tag, NumberEncoding encoding) {
        // Builds the descriptor Fields.describe is expected to have produced: named field plus
        // tag, with a FieldTagValue property.
        return new FieldDescriptor("field" + tag, PropertyMap.of(FieldTag.class, new FieldTagValue(tag, encoding)));
    }

    @Test
    public void codecDescriptors() throws Exception {
        // codecs and tags are parallel: CodecK, for example, is expected to describe 7 fields
        // tagged 1 to 7.
        String[] codecs = "G1 H0 H1 I0 I1 J0 J1 K K0 K1 L L0 L1 M M0 M1 N0 N1".split(" ");
        int[] tags = {5, 2, 5, 5, 3, 5, 2, 7, 3, 3, 3, 10, 3, 4, 1, 1, 2, 4};
        for (int i = 0; i < codecs.length; i++) {
            int before = Fields.described.size();
            // Class.forName initializes the class, so descriptors registered in its static setup
            // as well as by the constructor below fall after before.
            Class<?> type = Class.forName("app.metrics.Codec" + codecs[i]);
            Codec codec = (Codec) type.getField("INSTANCE").get(null);
            type.getConstructor().newInstance();
            List<FieldDescriptor> added = Fields.described.subList(before, Fields.described.size());
            assertEquals(codecs[i], tags[i], added.size());
            for (int tag = 1; tag <= tags[i]; tag++) {
                assertEquals(field(tag, NumberEncoding.DEFAULT), added.get(tag - 1));
            }
            assertThrows(NullPointerException.class, () -> codec.encode(null, null));
            // Encoding an object of the wrong type, here an Integer, is expected to fail on a
            // cast.
            assertThrows(ClassCastException.class, () -> codec.encode(1, null));
        }
    }

    @Test
    public void fieldDescriptor() {
        FieldDescriptor made = field(3, NumberEncoding.DEFAULT);
        assertEquals(field(3, NumberEncoding.DEFAULT), made);
        assertEquals(field(3, NumberEncoding.DEFAULT).hashCode(), made.hashCode());
        // A different encoding alone makes descriptors unequal, as does a different name with the
        // same properties.
        assertNotEquals(made, field(3, NumberEncoding.FIXED));
        assertNotEquals(made, new FieldDescriptor("field4", made.properties));
        assertEquals(new FieldTagValue(3, NumberEncoding.DEFAULT), made.getProperty(FieldTag.class));
        assertNull(made.getProperty(Test.class));
    }

    @Test
    public void generatorIterator() {
        Iterator<Object> values = new GeneratorSequence(new CountUpTo(65537)).iterator();
        // Calling hasNext twice must not consume a value.
        assertTrue(values.hasNext() && values.hasNext());
        assertEquals(65536, values.next());
        assertEquals(65537, values.next());
        assertFalse(values.hasNext());
        // Reading past the end throws NoSuchElementException rather than returning null.
        assertThrows(NoSuchElementException.class, values::next);
    }

    @Test
    public void imageFrame() {
        HardwareBuffer buffer = HardwareBuffer.create(1, 1, HardwareBuffer.RGBA_8888, 1, 0);
        Image image = new Image() {
            { mIsImageValid = true; }
            // Every getter passes through the validity check, so it throws IllegalStateException
            // once close has run.
            int valid(int value) { throwISEIfImageIsInvalid(); return value; }
            public int getFormat() { return valid(ImageFormat.JPEG); }
            public int getWidth() { return valid(640); }
            public int getHeight() { return valid(480); }
            public long getTimestamp() { return valid(99); }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Plane[] getPlanes() { return null; }
            public HardwareBuffer getHardwareBuffer() { return buffer; }
            public void close() { mIsImageValid = false; }
        };
        ImageFrame frame = new ImageFrame(image);
        assertSame(image, frame.unwrap(Reflection.getOrCreateKotlinClass(Image.class)));
        assertSame(buffer, frame.unwrap(Reflection.getOrCreateKotlinClass(HardwareBuffer.class)));
        assertNull(frame.unwrap(Reflection.getOrCreateKotlinClass(String.class)));
        frame.close();
        // The image is invalid after frame.close, so closing the frame closes the image.
        assertThrows(IllegalStateException.class, image::getWidth);
        // Since the getters now throw, the expected text means the frame does not read them from
        // the image at this point.
        assertEquals("Image-JPEG-w640h480-t99", frame.toString());
        buffer.close();
    }
}
