/*
 * Selects one of several unrelated behaviours through the integer kind: building components from a
 * container, supplying a camera output Surface, answering Flutter frame-protection calls for
 * WebRTC senders and receivers, replying to camera host messages, turning a finished task's Bundle
 * into a token, and mapping database, cursor or proto inputs. Every override switches on kind, and
 * each switch ends in a catch-all branch, so a kind without its own case takes that default path.
 * Apart from kind, the only state touched is the static W2.c_2.m instance that create shares
 * across calls.
 */
package app.interop

import I.O0_2
import I.g0_2
import I.w0_2
import Y3.M_2
import Y3.O_2
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.Surface
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import digital.cercle.lumachat.FrameProtection
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import j2.s4
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import org.webrtc.RtpReceiver
import org.webrtc.RtpSender
import bridge.ChannelRegistrar
import bridge.ResultCallback

/**
 * kind is fixed at construction and is the only instance field. Each interface method reads it to
 * choose its branch.
 */
class DispatchHandler(@JvmField val kind: Int) : C2.g, C2.e_2, MethodChannel.MethodCallHandler, p.a_2, L1.f_2, w0_2, q2.c_2, B1.f_2,
    T3.b_2 {
    /**
     * Both arguments are ignored, and kind is always 12. That kind has no case in create, so it
     * takes the else path there.
     */
    constructor(owner: B.C_2, context: i4.f_2) : this(12)

    /**
     * target is discarded, and only kind is kept.
     */
    constructor(target: Any?, kind: Int) : this(kind)

    /**
     * Kinds 9, 10, 11 and 20 cast container to C2.x_2, so any other container type throws
     * ClassCastException. Kinds 2 to 4 return the value that get() yields from an
     * ExecutorsRegistrar field.
     */
    override fun create(container: C2.c_2): Any {
        return when (kind) {
            9 -> TransportRegistrar.c(container as C2.x_2)
            10 -> TransportRegistrar.b(container as C2.x_2)
            11 -> TransportRegistrar.a(container as C2.x_2)
            20 -> FirebaseInstallationsRegistrar.a(container as C2.x_2)
            2 -> ExecutorsRegistrar.a.get()
            3 -> ExecutorsRegistrar.c.get()
            4 -> ExecutorsRegistrar.b.get()
            5 -> {
                // This field read is a bare expression whose value is unused. The branch returns
                // D2.m_2.INSTANCE.
                ExecutorsRegistrar.a
                D2.m_2.INSTANCE
            }
            else -> {
                // Every kind not listed above, including 12, builds a W2.b_2 from the components
                // qualified by W2.a_2 and one shared W2.c_2.
                val qualified = C2.v_2.a(W2.a_2::class.java)
                val set = (container as C2.x_2).f(qualified)
                // Lazily create the shared registrar instance (double-checked locking).
                var registrar = W2.c_2.m
                if (registrar == null) {
                    synchronized(W2.c_2::class.java) {
                        // The field is read again under the lock so that two threads which both
                        // saw null still create only one instance. The second thread finds the
                        // first thread's assignment.
                        registrar = W2.c_2.m
                        if (registrar == null) {
                            registrar = W2.c_2(0)
                            W2.c_2.m = registrar
                        }
                    }
                }
                W2.b_2(set, registrar)
            }
        }
    }

    /**
     * The registrar's component list is returned as it is, with no filtering or copying here.
     */
    override fun c(registrar: ComponentRegistrar): List<*> {
        return registrar.components
    }

    /**
     * The texture is created with name 0 and sized to request.b's width and height, so the Surface
     * produces buffers of exactly the requested resolution.
     */
    override fun b(request: O0_2){
        val surfaceTexture = SurfaceTexture(0)
        surfaceTexture.setDefaultBufferSize(
            request.b.width,
            request.b.height
        )
        // Right after creation the texture is detached from the GL context, so it is not tied to
        // whatever context the calling thread holds.
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        request.a(surface, s4.a(), U.c_2(0, surface, surfaceTexture))
    }

    /**
     * Kind 22 replies immediately. For every other kind, the call is routed by method name to
     * FrameProtection.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Kind 22 serves flutter/navigation, whose calls from Dart are only acknowledged.
        if (kind == 22) {
            result.success(null)
            return
        }
        // An Exception from any branch is logged and answered with false instead of an error. This
        // includes a missing reflective method, a failed invoke and a failing FrameProtection
        // call.
        try {
            when (call.method) {
                "available" -> {
                    val supported = FrameProtection.available
                    (result as ResultCallback).success(supported)
                }
                "protectSender" -> {
                    val cid = call.argument<String>("peerConnectionId")
                    val sid = call.argument<String>("senderId")
                    // The sender is looked up by reflection on the connection object.
                    val pc = ChannelRegistrar.findPeerConnectionObserver(cid)
                    var sender: RtpSender? = null
                    if (pc != null) {
                        // getDeclaredMethod searches only the runtime class itself, not its
                        // superclasses. If the method is absent it throws NoSuchMethodException,
                        // which the catch below turns into false.
                        val method = pc.javaClass.getDeclaredMethod(
                            "getRtpSenderById",
                            String::class.java
                        )
                        // This lets the method be invoked even when it is not public.
                        method.isAccessible = true
                        val found = method.invoke(pc, sid)
                        if (found is RtpSender) sender = found
                    }
                    // A null or non-RtpSender result from the lookup yields false. Otherwise the
                    // reply is attachEncryptor's Boolean.
                    val ok = if (sender != null) FrameProtection.INSTANCE.attachEncryptor(sender) else false
                    (result as ResultCallback).success(ok)
                }
                "protectReceiver" -> {
                    val cid = call.argument<String>("peerConnectionId")
                    val rid = call.argument<String>("receiverId")
                    // This mirrors protectSender, using getRtpReceiverById and attachDecryptor.
                    val pc = ChannelRegistrar.findPeerConnectionObserver(cid)
                    var receiver: RtpReceiver? = null
                    if (pc != null) {
                        val method = pc.javaClass.getDeclaredMethod(
                            "getRtpReceiverById",
                            String::class.java
                        )
                        method.isAccessible = true
                        val found = method.invoke(pc, rid)
                        if (found is RtpReceiver) receiver = found
                    }
                    val ok = if (receiver != null) FrameProtection.INSTANCE.attachDecryptor(receiver) else false
                    (result as ResultCallback).success(ok)
                }
                "transformKey" -> {
                    val key = FrameProtection.INSTANCE.getTransformKey()
                    (result as ResultCallback).success(key)
                }
                "refused" -> {
                    val refused = FrameProtection.INSTANCE.getRefusedCount()
                    (result as ResultCallback).success(refused)
                }
                "start" -> {
                    val keyring = call.argument<String>("keyring")
                    // A missing keyring argument is passed as an empty string rather than null,
                    // and install's result is the reply.
                    val installed = FrameProtection.INSTANCE.install(keyring ?: "")
                    (result as ResultCallback).success(installed)
                }
                "stop" -> {
                    // close runs before the null reply is sent, so Dart only sees success once
                    // closing has finished.
                    FrameProtection.INSTANCE.close()
                    (result as ResultCallback).success(null)
                }
                else -> (result as ResultCallback).notImplemented()
            }
        } catch (error: Exception) {
            Log.w("LumaFrameProtection", "frame protection call failed", error)
            (result as ResultCallback).success(false)
        }
    }

    /**
     * The first list element is the receiver. Success is replied as a one-element list and failure
     * as a three-element list, so the other side can tell them apart by size.
     */
    @Suppress("UNCHECKED_CAST")
    override fun d(
        o: Any?,
        reply: Q4.h_2
    ) {
        when (kind) {
            28 -> {
                // These casts sit outside the try. A message that is not a list, or a first
                // element of the wrong type, throws here and sends no reply.
                val args = o as List<Any?>
                val api = args[0]
                api as Camera
                // Failures are replied as a [code, message, details] list.
                val response: List<Any?> = try {
                    listOf(api.b())
                } catch (e: Throwable) {
                    // Y3.s_2 carries its own code, message and details in k, l and m. Any other
                    // Throwable is reported as its simple class name, its toString, and its cause
                    // with a stack trace.
                    if (e is Y3.s_2) {
                        listOf(e.k, e.l, e.m)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    }
                }
                reply.m(response)
            }
            else -> {
                val args = o as List<Any?>
                val api = args[0]
                api as CameraInfo
                val response: List<Any?> = try {
                    // The default kind treats the receiver as CameraInfo and replies with api.Q()
                    // wrapped in M_2 and tagged CAMERA_STATE.
                    listOf(M_2(api.Q(), O_2.CAMERA_STATE))
                } catch (e: Throwable) {
                    if (e is Y3.s_2) {
                        listOf(e.k, e.l, e.m)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    }
                }
                reply.m(response)
            }
        }
    }

    @Throws(IOException::class)
    public override fun then(task: q2.j_2): Any? {
        // Kinds 23 and 24 ignore the task and return the constants 403 and -1.
        when (kind) {
            23 -> return 403
            24 -> return -1
            else -> {
                val taskImpl = (task as q2.q_2)
                // All reads of the task's fields happen under its own lock. The checks run in this
                // order: cancellation first, then an IOException failure rethrown unchanged, then
                // any other failure wrapped in q2.h_2. Only when all pass is the result e
                // returned.
                val lock = taskImpl.a
                val result = synchronized(
                    lock
                ) {

                    V1.w_2.g("Task is not yet complete", taskImpl.c)
                    if (taskImpl.d) {
                        throw CancellationException("Task is already canceled.")
                    }
                    if (IOException::class.java.isInstance(taskImpl.f)) {
                        throw IOException::class.java.cast(taskImpl.f)
                    }
                    taskImpl.f?.let {
                        throw q2.h_2(it)
                    }

                    taskImpl.e
                }

                // A non-null result that is not a Bundle throws ClassCastException at this cast.
                val bundle = result as Bundle?
                if (bundle != null) {
                    // Keys are tried in a fixed order. For example, a bundle holding
                    // registration_id "abc" and error "x" returns "abc" and ignores the error. A
                    // bundle holding only error "RST" throws INSTANCE_ID_RESET, and a bundle with
                    // none of the three keys throws SERVICE_NOT_AVAILABLE.
                    var token = bundle.getString("registration_id")
                    if (token == null) {
                        token = bundle.getString("unregistered")
                        if (token != null) {
                            return token
                        }
                        token = bundle.getString("error")
                        if ("RST" == token) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (token != null) {
                            throw IOException(token)
                        }
                        Log.w(
                            "FirebaseMessaging",
                            "Unexpected response: $bundle",
                            Throwable()
                        )
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                    return token

                } else {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            // The input is only cast, with null allowed, and g0_2.C is read. The result is always
            // null.
            15 -> {
                o as List<*>?
                g0_2.C
                return null
            }
            18 -> {
                val db = o as SQLiteDatabase
                // The join returns each transport context that has at least one event, once each
                // because of distinct.
                val cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf())
                val results = ArrayList<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = E1.i.a()
                        builder.X(cursor.getString(1))
                        // The stored priority integer is converted back through O1.a_2.b before it
                        // is set on the builder.
                        builder.n = O1.a_2.b(cursor.getInt(2))
                        
                        val extras = cursor.getString(3)
                        // A null extras column stays null. Otherwise it is Base64-decoded, and
                        // malformed text throws IllegalArgumentException.
                        builder.m = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                        
                        results.add(builder.F())
                    }
                } finally {
                    // The cursor is closed even when decoding throws part-way through the rows.
                    cursor.close()
                }
                return results
            }
            19-> {
                val cursor = o as Cursor
                // The result is true when at least one row exists. The cursor is not closed here.
                return cursor.count > 0
            }
            else-> {
                val proto = o as V2.e_2
                val out = U2.u_2.a
                val baos = ByteArrayOutputStream()
                try {
                    out.J(proto, baos)
                } catch (e: IOException) {
                    // Encoding errors are ignored; whatever was written is returned.
                }
                // The buffer starts empty, so a failure before the first write returns an empty
                // array.
                return baos.toByteArray()
            }
        }
    }
}
