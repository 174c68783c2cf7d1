/*
 * Carries one request between this process and the target package's "<pkg>.vipc" authority using
 * URI notifications plus a shared Storage. register observes a client URI built from the
 * authority, the schema and "data_bus_client". run serializes a Param, stores it under a random
 * keyword, then notifies a "data_bus_server" URI carrying the schema, storage, keyword and a
 * random sign. onChange validates the server's notification. Depending on its action and the
 * request's Action, it either runs the request again, or reads the reply from storage on the io
 * scheduler and hands it to the subscriber. mSign ties a RETURN_DATA reply to the latest run.
 */
package com.vivo.vipc.databus.request;

import android.annotation.SuppressLint;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.interfaces.Bus;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;
import com.vivo.vipc.internal.log.VipcLog;

import java.util.HashMap;
import java.util.Map;

public class CallProxy extends ContentObserver implements Bus, Runnable {
    private static final String TAG = "CallProxy";
    private Subscriber mSubscriber;

    private Request mRequest;
    private Uri mClientUri;
    /**
     * Copied once at construction; changing the Request's action later does not change how
     * onChange routes notifications.
     */
    private int mAction;
    private UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private String mTargetAuthority;
    //同步回调时采用的签名机制
    private String mSign = null;

    CallProxy(Subscriber subscriber, Request request) {
        // With a null Handler, onChange is called directly on the delivering thread instead of
        // being posted to a looper.
        super(null);
        this.mSubscriber = subscriber;
        this.mRequest = request;
        mAction = request.getAction();

        //目标进程的clientUri，存放返回的值
        mTargetAuthority = request.getContentProviderPkgName() + ".vipc";
        mClientUri = BusUtil.build(mTargetAuthority, request.getSchema(), "data_bus_client").build();
        // Matches only the exact client authority and path; onChange drops every other URI before
        // reading any query parameters.
        mMatcher.addURI(mClientUri.getAuthority(), mClientUri.getPath(), 1);
        VipcLog.debug(TAG, "init---mClientUri:" + mClientUri);
    }

    private Param getParam(Request request) {
        String pkgName = BusUtil.pkgName();
        Map<String, String> headers = new HashMap<>();
        // Every request carries the sender's package name and the fixed version "bus/1.0.0" as
        // headers.
        headers.put(Param.KEY_FROM_PKG, pkgName);
        headers.put(Param.KEY_VERSION, "bus/1.0.0");
        byte[] data = null;
        Body body = request.getBody();
        if (body != null) {
            // data stays null when the request has no body; Param accepts a null payload.
            data = body.data();
        }
        return Param.obtain(headers, data);
    }

    private boolean isMatch(String sign) {
        // TextUtils.equals treats two nulls as equal. onChange calls this only after rejecting an
        // empty targetSign, though, so a reply that arrives before run has set mSign never
        // matches.
        return TextUtils.equals(sign, this.mSign);
    }

    private void onReceive(String storage, String targetAuthority, String schema, String keyword) {
        // The storage read and the subscriber callback both run on the io executor, not on the
        // thread that delivered the notification.
        BusConfig.getScheduler().io().execute(new Runnable() {
            @Override
            public void run() {
                Storage busStorage = BusConfig.getStorage(storage);
                if (busStorage == null) {
                    VipcLog.error(TAG, "onReceive--storage not found");
                    // A missing storage or a null value ends with a log only, and the subscriber
                    // is not called.
                    return;
                }
                byte[] value = busStorage.take(targetAuthority, schema, keyword);
                if (value == null) {
                    String msg = "---authority=" + targetAuthority + " schema=" + schema + " keyword=" + keyword;
                    VipcLog.error(TAG, "onReceive--data=null " + msg);
                    return;
                }
                Response response = (Response) ParcelHelp.getParcelable(Response.class, value);
                if (response == null) {
                    String msg = "take data error:authority=" + targetAuthority + " schema=" + schema + " keyword=" + keyword;
                    VipcLog.error(TAG, "onReceive--" + msg);
                    // Bytes that cannot be parsed into a Response become an error with code -5, so
                    // the subscriber still gets an answer.
                    response = Response.obtainError(-5, msg);
                }
                mSubscriber.onResponse(response);
            }
        });
    }

    boolean enable() {
        // AsyncCallImp checks this before registering, and sends an error with code -1 when it is
        // false.
        return VipcDbConstants.checkProviderExist(BusConfig.getApplicationContext(), mTargetAuthority);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (mMatcher.match(uri) == UriMatcher.NO_MATCH) {
            return;
        }
        String auth = uri.getAuthority();
        String schema = uri.getQueryParameter("schema");
        String action = uri.getQueryParameter("action");
        String targetSign = uri.getQueryParameter("sign");

        String storage = uri.getQueryParameter("storage");
        String keyword = uri.getQueryParameter("keyword");
        VipcLog.debug(TAG, "onChange---authority:" + auth
                + ",schema:" + schema
                + ",targetSign:" + targetSign
                + ",notifyAction:" + action
                + ",keyword:" + keyword);

        String msg = "";
        // The single-pass loop lets each validation failure break out to the shared error log.
        // Every notification that passes validation returns inside the loop.
        do {
            if (TextUtils.isEmpty(schema)) {
                msg = "onChange---error schema";
                break;
            }
            if (TextUtils.isEmpty(targetSign)) {
                msg = "onChange--- error targetSign";
                break;
            }
            if (TextUtils.isEmpty(action)) {
                msg = "onChange--- error notifyAction";
                break;
            }
            if (TextUtils.isEmpty(storage)) {
                msg = "onChange--- error storage";
                break;
            }
            if (TextUtils.isEmpty(keyword)) {
                // When the server omits the keyword, the reply is read from storage under the sign
                // instead.
                keyword = targetSign;
            }
            if (TextUtils.equals(action, "NOTIFY_ONLY")) {
                //服务端通知有可以执行任务，只通知不返回数据
                if (mAction == Request.Action.REQUEST_ONLY) return;
                if (mAction == Request.Action.LISTEN_ONLY || mAction == Request.Action.REQUEST_AND_LISTEN) {
                    VipcLog.debug(TAG, "onChange---NOTIFY_ONLY:ready proceed");
                    proceed();
                }
                return;
            }
            //返回了数据
            if (TextUtils.equals(action, "NOTIFY_DATA")) {
                // NOTIFY_DATA has no sign check, so any data notification on the client URI
                // reaches a LISTEN_ONLY or REQUEST_AND_LISTEN subscriber.
                if (mAction == Request.Action.REQUEST_ONLY) return;
                if (mAction == Request.Action.LISTEN_ONLY || mAction == Request.Action.REQUEST_AND_LISTEN) {
                    VipcLog.debug(TAG, "onChange---NOTIFY_DATA--onReceive");
                    onReceive(storage, auth, schema, keyword);
                    return;
                }
                return;
            }
            //返回了数据，且签名与本次请求一致
            if (TextUtils.equals(action, "RETURN_DATA") && isMatch(targetSign)) {
                VipcLog.debug(TAG, "onReceive---authority:" + auth
                                + ",schema:" + schema
                                + ",targetSign:" + targetSign
                                + ",notifyAction:" + action
                );
                onReceive(storage, auth, schema, keyword);
                //只有这种返回，使用完就释放了
                if (mAction == Request.Action.REQUEST_ONLY) {
                    // onReceive has only scheduled the read at this point; the task uses its
                    // captured arguments, not mRequest, so recycling the Request here does not
                    // affect it. Listening calls stay registered until unSubscribe.
                    unRegister();
                }
            } else {
                //签名不匹配或未知的通知类型
                VipcLog.debug(TAG, "onChange---refuse--mSign=" + mSign + ", targetSign=" + targetSign);
            }
            return;
        } while (false);
        VipcLog.error(TAG, msg);
    }

    void proceed() {
        // Each call produces a new keyword and sign, so only the reply to the most recent run
        // passes isMatch.
        BusConfig.getScheduler().io().execute(this);
    }

    /**
     * 注册监听
     */
    public void register() {
        // notifyForDescendants is false, so only notifications for mClientUri itself arrive,
        // whatever their query parameters.
        BusConfig.getApplicationContext().getContentResolver()
                .registerContentObserver(mClientUri, false, this);
    }

    /**
     * 执行请求
     */
    @SuppressLint("WrongConstant")
    @Override
    public void run() {
        VipcLog.debug(TAG, "run");
        //设置参数
        Param param = getParam(mRequest);
        //序列化传递数据
        byte[] data = ParcelHelp.parcelData(param);
        //参数回收及设定
        param.recycle();
        // mSign is replaced before anything is stored, so from here on only replies carrying the
        // new sign are accepted.
        mSign = BusUtil.getRandomStr(mRequest.getSchema());
        String storage = mRequest.getStorage();
        Storage busStorage = BusConfig.getStorage(storage);

        if (busStorage == null) {
            VipcLog.error(TAG, "process--storage not found");
            // With no storage registered under the request's key, nothing is sent and the
            // subscriber gets no response.
            return;
        }
        // The keyword is a separate random value from the sign; the server receives both in the
        // notification URI.
        String keyword = BusUtil.getRandomStr(mRequest.getSchema());
        boolean result = busStorage.put(mTargetAuthority, mRequest.getSchema(), keyword, data);
        VipcLog.debug(TAG, "process---Storage result=" + result);
        // If put fails, no server notification is sent and the subscriber hears nothing.
        if (result) {
            Uri uri = BusUtil.build(mTargetAuthority, mRequest.getSchema(), "data_bus_server")
                    .appendQueryParameter("schema", mRequest.getSchema())
                    .appendQueryParameter("storage", storage)
                    .appendQueryParameter("keyword", keyword)
                    .appendQueryParameter("sign", mSign)
                    .build();

            VipcLog.debug(TAG, "proceed---serverUri=" + uri);
            BusConfig.notifyChange(BusConfig.getApplicationContext(), uri);
        }
    }

    /**
     * 注销监听并回收请求
     */
    void unRegister() {
        BusConfig.getApplicationContext().getContentResolver().unregisterContentObserver(this);
        // recycle clears the Request's package, schema and body, so run must not execute on this
        // proxy afterwards.
        mRequest.recycle();
    }
}
