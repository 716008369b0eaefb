/*
 * Static networking hub for the app. initNet sets the base addresses, client key and login token.
 * getCommonConfig fetches the server configuration, records the clock offset and replaces the api
 * base that later calls use. The requestObject, post and get methods build RxJava chains: the
 * blocking HTTP call runs on an io thread, the reply is deserialized into a JSONResultO on a
 * computation thread, and a PostObserver delivers it on the Android main thread. The uploadData
 * overloads compress an image and send it as a multipart POST through OkHttp's enqueue, handing
 * back the Call so it can be cancelled. All state is static and shared by every caller, so initNet
 * must run first; until then apiBase and api are null.
 */
package com.calvera.baselibrary.engine.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.ConfigSaver;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.AppVersionUtils;
import com.calvera.baselibrary.tools.ServerTime;
import com.calvera.baselibrary.tools.UrlEncoder;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.tools.image.CompressListener;
import com.calvera.baselibrary.tools.image.ImageCompressor;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.base.BaseApplicationLib;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.OkHttpClientManager;
import com.calvera.baselibrary.engine.net.okhttp.request.OkNetUtils;
import com.calvera.baselibrary.engine.net.progress.UploadImage;
import com.calvera.baselibrary.engine.net.progress.helper.ProgressHelper;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.CommonConfig;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.common.RequestHead;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.security.SecurityUtils;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PostEngine {

    /**
     * One shared instance that getRequestHead creates once and then overwrites on every call. A
     * head returned earlier changes whenever getRequestHead is called again, including from
     * another thread.
     */
    private static RequestHead sRequestHead;

    /**
     * Appended to every body sent by post(address, data), and sent again inside the token query
     * parameter. It stays empty until initNet reads it.
     */
    private static String TOKEN = "";

    /**
     * Only getCommonConfig uses apiBase. api is the prefix for relative addresses and uploads;
     * initNet first reads it from ConfigPrefs, and each config response replaces it.
     */
    private static String apiBase;
    private static String api;
    private static String clientKey;
    private static String deviceId;
    private static String currentProvinceId;
    private static String currentCityId;
    /**
     * currentTag is copied into each PostObserver when it subscribes. A response whose observer
     * tag equals cancelledTag reaches no listener.
     */
    private static String currentTag;
    private static String cancelledTag;

    private static final String TAG = "PostEngine";

    private static final String TAG_THREAD = "PostThread";
    private static final String TAG_TIME = "PostTime";

    /**
     * 初始化网络资源，需要先初始化，才能进行网络收发
     */
    public static void initNet(Context context, String base, String clientType, String key) {
        // If the JVM system property "api.base" is set, it overrides the base passed in.
        apiBase = System.getProperty("api.base", base);
        clientKey = key;
        OkNetUtils.init(context, clientType);
        DownloadManager.init(context.getApplicationContext());
        //读取地址
        api = ConfigPrefs.getApiUrl(context);
        //获取登录Token
        TOKEN = SecurityUtils.getToken();
    }

    /**
     * 获取首页配置信息
     *
     * @param context
     */
    public static void getCommonConfig(final Context context) {
        getCommonConfig(context, null);
    }

    /**
     * Posts the shared request head to apiBase plus "/common/config/query". Both maps run on the
     * io thread that finished the POST, so the config is applied and persisted before the listener
     * is called on the main thread. The listener may be null; the result is still applied.
     */
    public static void getCommonConfig(final Context context, final NetResponseListener listener) {
        final Context ctx = context.getApplicationContext();
        BaseCommand command = new BaseCommand();
        command.setHead(getRequestHead());
        String url = apiBase + "/common/config/query";
        String data = JsonUtils.toJson(command);
        getNetPOSTObservable(url, data)
                .map(getDeserializeFunction())
                .map(new Function<JSONResultO, JSONResultO>() {
                    @Override
                    public JSONResultO apply(JSONResultO jsonResultO) {
                        // If getObject yields null, the next line throws, and PostObserver reports
                        // the failure to the listener with code -1.
                        CommonConfig config = jsonResultO.getObject(CommonConfig.class);
                        //记录服务器时间与手机时间差
                        ServerTime.offset = System.currentTimeMillis() - config.getCurrentTime();
                        //保存配置信息
                        AppGlobals.commonConfig = config;
                        //修改接口地址
                        api = config.getApiAddressSSL();
                        //修改路径
                        ApiConstants.apiAddress = api;
                        //修改图片路径
                        ApiConstants.imagePrefix = config.getImagePrefix();

                        String imagePrefix = config.getImagePrefix();
                        List<MainEntry> entryList = config.getMainEntryList();

                        List<PayTypeRule> payTypeRuleList = config.getPayTypeRules();


                        // ctx is the application context. Saving the address here lets the next
                        // initNet start with it.
                        if (ctx != null) {
                            ConfigSaver.saveEntriesByPosition(ctx, entryList);
                            //存储支付方式规则
                            ConfigSaver.savePayTypeRules(ctx, payTypeRuleList);
                            //保存接口地址和图片地址
                            String apiUrl = api;
                            // Opens the "config_base" preferences itself if ConfigPrefs has not
                            // loaded them yet.
                            if (ConfigPrefs.preferences == null) {
                                ConfigPrefs.preferences = ctx.getSharedPreferences("config_base", Context.MODE_PRIVATE);
                            }
                            SharedPreferences.Editor editor = ConfigPrefs.preferences.edit();
                            // An empty value removes the key instead of storing an empty string.
                            // The image prefix below follows the same rule.
                            if (TextUtils.isEmpty(apiUrl)) {
                                editor.remove("api");
                            } else {
                                editor.putString("api", apiUrl);
                            }
                            if (TextUtils.isEmpty(imagePrefix)) {
                                editor.remove("image_api");
                            } else {
                                editor.putString("image_api", imagePrefix);
                            }
                            // apply writes asynchronously, so the method does not block on disk
                            // I/O.
                            editor.apply();
                            //保存七牛Token
                            String qiniuToken = config.getQiniuToken();
                            if (ConfigPrefs.preferences == null) {
                                ConfigPrefs.preferences = ctx.getSharedPreferences("config_base", Context.MODE_PRIVATE);
                            }
                            // The qiniu token uses the same store-or-remove rule, in a separate
                            // edit.
                            if (TextUtils.isEmpty(qiniuToken)) {
                                ConfigPrefs.preferences.edit().remove("qiniu_token").apply();
                            } else {
                                ConfigPrefs.preferences.edit().putString("qiniu_token", qiniuToken).apply();
                            }
                        }

                        return jsonResultO;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostObserver(listener, getCurrentTag()));
    }

    /**
     * 设置用户当前省份
     *
     * @param provinceId
     */
    public static void setCurrentProvinceId(String provinceId) {
        currentProvinceId = provinceId;
    }

    /**
     * 设置用户当前城市
     *
     * @param cityId
     */
    public static void setCurrentCityId(String cityId) {
        currentCityId = cityId;
    }

    /**
     * 获取请求报文头
     *
     * @return
     */
    public static RequestHead getRequestHead() {
        // The object is created lazily and then reused. Each call refreshes the timestamp, the
        // location, the device id, the user and the version on it.
        if (sRequestHead == null) {
            sRequestHead = new RequestHead();
        }

        //客户端类型
        sRequestHead.setClientType("android");
        //客户端密钥
        sRequestHead.setClientKey(clientKey);
        //请求时间戳
        sRequestHead.setTimestamp(System.currentTimeMillis());

        //当前城市ID,由于要使用最新的currentCityId，所以每次都进行一次赋值
        sRequestHead.setCurrentCityId(null);

        //当前省份ID
        sRequestHead.setCurrentProvinceId(null);

        // 当前城市
        if (!TextUtils.isEmpty(currentCityId)) {
            sRequestHead.setCurrentCityId(currentCityId);
        }
        // 当前省份
        else if (!TextUtils.isEmpty(currentProvinceId)) {
            sRequestHead.setCurrentProvinceId(currentProvinceId);
        }
        sRequestHead.setClientType("android");

        // The push registration id is tried first, then "device_id" from the "user_info"
        // preferences. Once non-empty, the value is cached in deviceId and not looked up again;
        // while it stays empty, both lookups repeat on every call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PushAgent.getInstance(BaseApplicationLib.getInstance()).getRegistrationId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            Context instance = BaseApplicationLib.getInstance();
            if (UserPrefs.preferences == null) {
                UserPrefs.preferences = instance.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            }
            deviceId = UserPrefs.preferences.getString("device_id", null);
        }
        //设备Id
        sRequestHead.setDeviceId(deviceId);

        //用户Id
        sRequestHead.setCurrentUserId(UserPrefs.getUser(BaseApplicationLib.getInstance()).getId());
        //当前版本
        sRequestHead.setVersion(AppVersionUtils.getVersion(BaseApplicationLib.getInstance()));

        return sRequestHead;
    }

    /**
     * 访问服务器,获取服务器响应对象
     *
     * @param address
     * @param data
     * @param listener
     */
    public static void requestObject(String address, String data, NetResponseListener listener) {
        post(address, data, listener);
    }

    /**
     * A null command becomes an empty BaseCommand. A head already on the command is kept;
     * otherwise the shared head is filled and attached. The command is serialized to JSON and sent
     * through post with the current tag.
     */
    public static void requestObject(String address, BaseCommand command, NetResponseListener listener) {
        if (command == null) {
            command = new BaseCommand();
        }
        RequestHead head = command.getHead();
        if (head == null) {
            head = PostEngine.getRequestHead();
        }
        if (head == null) {
            listener.onFailed(new JSONResultO("-8", "请求参数异常!"));
            return;
        }
        command.setHead(head);
        String data = JsonUtils.toJson(command, null);
        requestObject(address, data, listener);
    }

    /**
     * Same steps as the BaseCommand overload, for a BaseQO.
     */
    public static void requestObject(String address, BaseQO command, NetResponseListener listener) {
        if (command == null) {
            command = new BaseQO();
        }
        RequestHead head = command.getHead();
        if (head == null) {
            head = PostEngine.getRequestHead();
        }
        if (head == null) {
            listener.onFailed(new JSONResultO("-8", "请求参数异常!"));
            return;
        }
        command.setHead(head);
        String data = JsonUtils.toJson(command, null);
        requestObject(address, data, listener);
    }


    /**
     * 上传静态图片,用来包装参数
     */
    public static void uploadImage(UploadImage image) {
        // Unpacks UploadImage into the explicit upload overload.
        uploadImage(image.getFile(), image.getMaxWidth(), image.getMaxHeight(), image.getMaxByteSize(), image.getUIProgressListener(), image.getResponseListener());
    }

    /**
     * 上传图片
     *
     * @param imageFile             图片文件
     * @param maxWidth              最大宽度
     * @param maxHeight             最大高度
     * @param maxByteSize           最大字节数
     * @param uiProgressListener    进度监听器
     * @param netResponseListener   响应监听器
     */
    public static void uploadImage(File imageFile, int maxWidth, int maxHeight, int maxByteSize, UIProgressListener uiProgressListener, NetResponseListener netResponseListener) {

        // 图片压缩参数
        Observable<File> imageObservable = Observable.just(imageFile);
        Observable<Integer> maxWidthObservable = Observable.just(maxWidth);
        Observable<Integer> maxHeightObservable = Observable.just(maxHeight);
        // Zipping four single-value observables emits one tuple, so compressImage runs once. It
        // returns the compressed bytes within the given width, height and byte limits.
        Observable<byte[]> imageBytesObservable = Observable.zip(imageObservable, maxWidthObservable, maxHeightObservable, Observable.just(maxByteSize), new Function4<File, Integer, Integer, Integer, byte[]>() {
            @Override
            public byte[] apply(File imageFile, Integer maxWidth, Integer maxHeight, Integer maxByteSize) {
                return ImageCompressor.compressImage(imageFile.getAbsolutePath(), maxWidth.intValue(), maxHeight.intValue(), maxByteSize.intValue());
            }
        });
        //在计算线程压缩图片
        imageBytesObservable = imageBytesObservable.subscribeOn(Schedulers.computation());

        // A no-op listener replaces null, so getUploadImageRequest always takes its progress
        // branch.
        if (uiProgressListener == null) {
            uiProgressListener = new UIProgressListener() {
                @Override
                public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                }
            };
        }
        Observable<Request> requestObservable = getUploadImageRequest(imageBytesObservable, api + "/common/image/upload", imageFile.getName(), uiProgressListener);

        // Thread hops: the request is built on a computation thread, the blocking call runs on io,
        // deserialization runs on computation, and delivery happens on the main thread. The tag is
        // null, so cancelledTag never silences this upload.
        requestObservable.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .map(new Function<Request, String>() {
                    @Override
                    public String apply(Request request) throws IOException {
                        return OkNetUtils.getResponseBody(OkHttpClientManager.getClient(), request);
                    }
                })
                .observeOn(Schedulers.computation())
                .map(getDeserializeFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostObserver(netResponseListener, null));
    }

    /**
     * 获取上传图片的请求,若监听器为空，则不添加进度监听
     *
     * @param imageObservable 图片字节流
     * @param address         上传地址(全路径)
     * @param imageName       图片名,如 zxjf.jpg
     * @param listener        上传进度监听器
     * @return 网络请求
     */
    private static Observable<Request> getUploadImageRequest(Observable<byte[]> imageObservable, String address, String imageName, UIProgressListener listener) {
        // Each argument is wrapped in just so that zip emits exactly one Request, once the image
        // bytes are ready.
        Observable<String> addressObservable = Observable.just(address);
        Observable<String> nameObservable = Observable.just(imageName);
        Observable<Request> requestObservable;

        if (listener != null) {
            requestObservable = Observable.zip(imageObservable, addressObservable, nameObservable, Observable.just(listener),
                    new Function4<byte[], String, String, UIProgressListener, Request>() {
                        @Override
                        public Request apply(byte[] bytes, String address, String imageName, UIProgressListener listener) {
                            //build request body
                            RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);

                            // The body has a single form part named "filename", sent as
                            // octet-stream whatever the image type. imageName is placed into the
                            // Content-Disposition header as it is.
                            MultipartBody multipartBody = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"filename\";filename=\"" + imageName + "\""), imgBody)
                                    .build();

                            return new Request.Builder()
                                    .url(address)
                                    .method("POST", ProgressHelper.addProgressRequestListener(multipartBody, listener))
                                    .build();
                        }
                    });
        } else {
            // 没有进度监听
            Function3<byte[], String, String, Request> requestFunction = new Function3<byte[], String, String, Request>() {
                @Override
                public Request apply(byte[] bytes, String address, String imageName) {
                    RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);

                    MultipartBody multipartBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addPart(Headers.of("Content-Disposition", "form-data; name=\"filename\";filename=\"" + imageName + "\""), imgBody)
                            .build();

                    // Same request without the progress wrapper.
                    return new Request.Builder().url(address).method("POST", multipartBody).build();
                }
            };

            // 合并图片字节、地址和文件名三个被观察者
            requestObservable = Observable.zip(imageObservable, addressObservable, nameObservable, requestFunction);
        }
        return requestObservable;
    }

    /**
     * 上传数据，允许后续取消上传
     *
     * @param entity
     * @param listener
     * @param response
     * @param callListener
     */
    public static void uploadData(UploadFileData entity, UIProgressListener listener,
                                  NetResponseListener response, OnCallListener callListener) {
        // Uses the default upload path under api. callListener receives the Call once compression
        // has finished.
        uploadData(api + "/common/image/upload", entity, listener, response, callListener);
    }

    /**
     * Receives the OkHttp Call of an upload so the caller can cancel it later.
     */
    public interface OnCallListener {
        void onListenCall(Call call);
    }

    /**
     * 上传进度(0-100)、完成与超时的监听
     */
    public interface OnUploadListener {
        void onProgressUpdate(int progress);

        void onUploadFinished(String result);

        void onUploadTimeout();
    }

    /**
     * 上传配置：commandId 标识一次上传
     */
    public static class UploadConfig {
        private String commandId;

        public String getCommandId() {
            return commandId;
        }

        public UploadConfig setCommandId(String commandId) {
            this.commandId = commandId;
            return this;
        }
    }

    /**
     * 上传图片/文件：进度、完成(结果的JSON)与超时通知 uploadListener，结果交给 response
     */
    public static void uploadData(UploadFileData entity, final OnUploadListener uploadListener,
                                  final NetResponseListener response, UploadConfig config) {
        // Converts byte progress to a percentage: 512 of 2048 bytes gives 25. The contentLength >
        // 0 check avoids division by zero when the length is unknown or zero.
        UIProgressListener progressListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                if (uploadListener != null && contentLength > 0) {
                    uploadListener.onProgressUpdate((int) (bytesWrite * 100 / contentLength));
                }
            }
        };
        // Wraps response so uploadListener is told about completion and timeouts. The config
        // argument is not read.
        uploadData(entity, progressListener, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                if (uploadListener != null) {
                    // onUploadFinished fires for both success and failure, with the result
                    // serialized back to JSON, before response is called.
                    uploadListener.onUploadFinished(JsonUtils.toJson(resultO));
                }
                response.onSuccess(resultO);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                if (uploadListener != null) {
                    uploadListener.onUploadFinished(JsonUtils.toJson(resultO));
                }
                response.onFailed(resultO);
            }

            @Override
            public void processError(Call call, IOException e) {
                // Only a SocketTimeoutException triggers onUploadTimeout. It is posted to the main
                // looper because OkHttp failure callbacks run on its own worker threads. Every
                // error still continues to super.processError.
                if (uploadListener != null && e instanceof java.net.SocketTimeoutException) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            uploadListener.onUploadTimeout();
                        }
                    });
                }
                super.processError(call, e);
            }
        }, (OnCallListener) null);
    }

    /**
     * 上传时附带的加密参数：参数名与参数值，随上传地址以查询参数发送
     */
    public interface Encrypter {
        String getName();

        String getValue();
    }

    /**
     * 上传数据，附带加密参数(值为空时不附带)
     */
    public static void uploadData(UploadFileData entity, UIProgressListener listener,
                                  NetResponseListener response, Encrypter encrypter) {
        String address = api + "/common/image/upload";
        // The parameter is added only when the value is non-empty. Only the value is encoded. For
        // example, name "sign" and value "a b" give "?sign=a%20b".
        if (encrypter != null && !TextUtils.isEmpty(encrypter.getValue())) {
            address += "?" + encrypter.getName() + "=" + android.net.Uri.encode(encrypter.getValue());
        }
        uploadData(address, entity, listener, response, (OnCallListener) null);
    }

    /**
     * 上传数据：uploadHandler 跟随上传(开始时显示，进度，传完后关闭)，responseHandler 跟随等待应答(传完后显示，
     * 应答到达后关闭)；失败时两者都关闭并收到 onError，结果交给 response
     */
    public static void uploadData(UploadFileData entity, final ProgressHandler uploadHandler,
                                  final NetResponseListener response, final ProgressHandler responseHandler) {
        // The upload dialog is shown before compression starts, on the caller's thread.
        uploadHandler.showProgressDialog();
        UIProgressListener progressListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                uploadHandler.onProgress(bytesWrite, contentLength, done);
                // When the last byte has been written, the upload dialog closes and the response
                // dialog opens while the server's reply is awaited.
                if (done) {
                    uploadHandler.dismissProgressDialog();
                    responseHandler.showProgressDialog();
                }
            }
        };
        uploadData(entity, progressListener, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                responseHandler.dismissProgressDialog();
                response.onSuccess(resultO);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure both handlers are closed and told about the error, whichever phase
                // was running.
                uploadHandler.dismissProgressDialog();
                uploadHandler.onError();
                responseHandler.dismissProgressDialog();
                responseHandler.onError();
                response.onFailed(resultO);
            }
        }, (OnCallListener) null);
    }

    /**
     * 上传图片/文件数据，允许后续取消上传，默认文件名temp_image.jpg
     *
     * @param api
     * @param entity
     * @param listener
     * @param response
     * @param callListener 通知上传Call,用于后续取消操作
     */
    public static void uploadData(final String api, final UploadFileData entity, final UIProgressListener listener,
                                  final NetResponseListener response, final OnCallListener callListener) {
        // A null address fails at once with code -2, on the caller's thread, without compressing.
        if (api == null) {
            JSONResultO resultO = new JSONResultO();
            resultO.setCode("-2");
            resultO.setMessage("请求地址异常!");
            response.onFailed(resultO);
            return;
        }

        // The upload starts only from the compression callback, so callListener receives the Call
        // after compression. The upload cannot be cancelled before then.
        ImageCompressor.compress(entity, new CompressListener() {
            @Override
            public void compressListener(ImageCompressor.CompressResult result) {
                // A missing or empty entity name falls back to "temp_image.jpg".
                String fileName = entity.getName();
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "temp_image.jpg";
                }
                Call call = PostEngine.uploadData(api, result.bytes, fileName, listener, response);
                //将call传出用于中断操作
                if (callListener != null) {
                    callListener.onListenCall(call);
                }
            }
        });
    }

    /**
     * 上传图片/文件数据
     *
     * @param api
     * @param entity
     * @param listener
     * @param response
     */
    public static void uploadData(String api, UploadFileData entity, UIProgressListener listener,
                                  NetResponseListener response) {
        // Same as the five-argument overload, with no Call listener.
        uploadData(api, entity, listener, response, null);
    }

    /**
     * 上传图片/文件的 工具方法
     *
     * @param api
     * @param data
     * @param imageName
     * @param listener
     * @param response
     */
    public static Call uploadData(String api, byte[] data, String imageName, UIProgressListener listener,
                               final NetResponseListener response) {
        // Returns null instead of a Call when the address is null, so callers that keep the Call
        // must check for null.
        if (api == null) {
            JSONResultO resultO = new JSONResultO();
            resultO.setCode("-2");
            resultO.setMessage("请求地址异常!");
            response.onFailed(resultO);
            return null;
        }

        //创建请求客户端
        OkHttpClient client = OkHttpClientManager.getClient();

        // The multipart layout matches getUploadImageRequest: one "filename" part of octet-stream
        // bytes.
        RequestBody imageBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);

        //创建 multi-part实体
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"filename\";filename=\"" + imageName + "\""), imageBody)
                .build();

        //创建请求体，并补充进度监听器
        Request request = new Request.Builder().url(api).method("POST", ProgressHelper.addProgressRequestListener(requestBody, listener)).build();

        //异步发送
        Call call = client.newCall(request);

        // enqueue is asynchronous. Both callbacks run on OkHttp worker threads, not on the main
        // thread, and response handles the raw result through processError or processData.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                response.processError(call, e);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                response.processData(call, httpResponse);
            }
        });
        // Returning the Call lets callers cancel the in-flight request.
        return call;
    }

    /**
     * 发送同步GET请求，返回GET响应串
     *
     * @param address 请求地址，不含"://"时拼接api地址
     * @return 服务端返回的Json格式的结果
     * @throws IOException 请求地址异常或网络异常
     */
    public static String get(String address) throws IOException {
        // An address without "://" is treated as relative and prefixed with api; an absolute
        // address is used as given. For example, "/user/info" with api "A" becomes "A/user/info".
        // A null address, or a relative one while api is empty, throws IOException.
        if (address != null && !address.contains("://") && !TextUtils.isEmpty(api)) {
            address = api + address;
        } else if (address == null || !address.contains("://")) {
            throw new IOException("请求地址异常!");
        }
        return OkNetUtils.get(address);
    }

    /**
     * 发送同步POST请求，返回请求应答串
     *
     * @param address 请求地址，不含"://"时拼接api地址
     * @param data    请求串，其中包括默认添加令牌参数
     * @return 服务端返回的Json格式的结果
     * @throws IOException 请求地址异常或网络异常
     */
    public static String post(String address, String data) throws IOException {
        // TOKEN is appended to the body before the address check. The resulting body is sent both
        // as the POST body and, encoded by UrlEncoder, as the token query parameter. With data
        // "{}" and an empty TOKEN, both carry "{}".
        data = data + TOKEN; //添加身份验证字符串
        if (address != null && !address.contains("://") && !TextUtils.isEmpty(api)) {
            address = api + address;
        } else if (address == null || !address.contains("://")) {
            throw new IOException("请求地址异常!");
        }
        return OkNetUtils.post(address + "?token=" + UrlEncoder.encode(data, "UTF-8"), data);
    }

    /**
     * get请求方式,将以change format->send request->response
     *
     * @param address 请求地址
     */
    public static void get(String address, final NetResponseListener listener) {
        // The address is resolved inside get(url) on the io thread, so a bad address arrives at
        // the listener as an IOException failure with code -1.
        getNetGETObservable(address)
                //在io线程进行网络请求
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws IOException {
                        return get(url);
                    }
                })
                //由计算线程处理反序列化
                .observeOn(Schedulers.computation())
                .map(getDeserializeFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostObserver(listener, getCurrentTag()));
    }


    public static String getCurrentTag() {
        return currentTag;
    }

    /**
     * Reusing a tag that was cancelled lifts the cancellation, so requests under that tag,
     * including ones still in flight, deliver to their listeners again. A null tag never matches.
     */
    public static void setCurrentTag(String currentTag) {
        if (TextUtils.equals(currentTag, cancelledTag) && currentTag != null) {
            cancelledTag = null;
        }
        PostEngine.currentTag = currentTag;
    }

    public static String getCancelledTag() {
        return cancelledTag;
    }

    /**
     * Responses already in flight under this tag lose their listener when they arrive. Requests
     * started later under it are silenced too, until setCurrentTag selects this tag again.
     */
    public static void setCancelledTag(String cancelledTag) {
        PostEngine.cancelledTag = cancelledTag;
    }

    /**
     * post请求方式,将以change format->send request->response
     *
     * @param address
     * @param data
     * @param listener
     */
    public static void post(String address, String data, final NetResponseListener listener) {
        // The HTTP call itself runs inside getNetPOSTObservable on io. Only deserialization moves
        // to computation before delivery on the main thread.
        getNetPOSTObservable(address, data)
                //在计算线程反序列化
                .observeOn(Schedulers.computation())
                .map(getDeserializeFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostObserver(listener, getCurrentTag()));
    }

    /**
     * 获取GET请求体
     *
     * @param address 请求地址
     * @return get请求体的字符串被观察者
     */
    public static Observable<String> getNetGETObservable(String address) {
        // Emits the address unchanged; nothing runs until a subscriber attaches.
        return Observable.just(address);
    }

    /**
     * 获取POST请求api字符串被观察者
     *
     * @param address 请求api
     * @param data    请求json
     */
    public static Observable<String> getNetPOSTObservable(String address, String data) {
        // Both sources emit on io, so the zip function, and with it the blocking post, runs on an
        // io thread. An IOException thrown by post becomes onError.
        return Observable.zip(
                Observable.just(address).observeOn(Schedulers.io()),
                Observable.just(data).observeOn(Schedulers.io()),
                getPostBiFunction()
        );
    }

    /**
     * 获取POST请求结果被观察者
     *
     * @param address 请求api
     * @param data    请求json
     */
    public static Observable<JSONResultO> getNetPOSTResultObservable(String address, String data) {
        // Gives the caller the deserialized result without choosing a delivery thread, so the
        // caller picks its own observeOn and subscriber.
        return getNetPOSTObservable(address, data)
                .observeOn(Schedulers.computation())
                .map(PostEngine.getDeserializeFunction());
    }

    /**
     * 将请求结果反序列化为JSONResultO
     */
    public static class DeserializeFunction implements Function<String, JSONResultO> {

        /**
         * The constructor is private; instances come from getDeserializeFunction.
         */
        private DeserializeFunction() {
        }

        /**
         * 反序列化过程
         */
        @Override
        public JSONResultO apply(String json) {
            JSONResultO result = JsonUtils.fromJson(json, JSONResultO.class);
            return result;
        }
    }

    /**
     * 合并地址与请求串两个被观察者，并执行POST请求
     */
    public static class POSTBiFunction implements BiFunction<String, String, String> {

        /**
         * The constructor is private; instances come from getPostBiFunction.
         */
        private POSTBiFunction() {
        }

        /**
         * 执行post请求
         */
        @Override
        public String apply(String address, String json) throws IOException {
            String result = post(address, json);
            return result;
        }
    }

    /**
     * Returns a new stateless instance on each call.
     */
    public static DeserializeFunction getDeserializeFunction() {
        return new DeserializeFunction();
    }

    public static POSTBiFunction getPostBiFunction() {
        return new POSTBiFunction();
    }
}
