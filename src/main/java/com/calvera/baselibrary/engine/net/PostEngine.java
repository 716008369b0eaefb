package com.calvera.baselibrary.engine.net;

import a.a.d.f;
import a.a.d.g;
import a.a.d.h;
import a.a.e_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import b.aa;
import b.ab;
import b.e;
import b.r;
import b.u;
import b.v;
import b.w;
import b.z;

import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.ConfigSaver;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.tools.AppVersionUtils;
import com.calvera.baselibrary.tools.ServerTime;
import com.calvera.baselibrary.tools.UrlEncoder;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baselibrary.tools.image.CompressListener;
import com.calvera.baselibrary.tools.image.ImageCompressor;
import com.calvera.baselibrary.tools.image.UploadFileData;
import com.calvera.baselibrary.base.BaseApplicationLib;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.request.OkHttpClientManager;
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

    private static RequestHead sRequestHead;

    private static String TOKEN = "";

    private static String apiBase;
    private static String api;
    private static String clientKey;
    private static String deviceId;
    private static String currentProvinceId;
    private static String currentCityId;
    private static String currentTag;
    private static String cancelledTag;

    private static final String TAG = "PostEngine";

    private static final String TAG_THREAD = "PostThread";
    private static final String TAG_TIME = "PostTime";

    /**
     * 初始化网络资源，需要先初始化，才能进行网络收发
     */
    public static void initNet(Context context, String base, String clientType, String key) {
        apiBase = base;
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

    public static void getCommonConfig(final Context context, final NetResponseListener listener) {
        final Context ctx = context.getApplicationContext();
        BaseCommand command = new BaseCommand();
        command.setHead(getRequestHead());
        String url = apiBase + "/common/config/query";
        String data = JsonUtils.toJson(command);
        getNetPOSTObservable(url, data)
                .a(getDeserializeFunction())
                .a(new f<JSONResultO, JSONResultO>() {
                    @Override
                    public JSONResultO apply(JSONResultO jsonResultO) {
                        StringBuilder log = new StringBuilder("save config start thread id==");
                        log.append(Thread.currentThread().getId());

                        long startTime = System.currentTimeMillis();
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


                        if (ctx != null) {
                            ConfigSaver.saveEntriesByPosition(ctx, entryList);
                            //存储支付方式规则
                            ConfigSaver.savePayTypeRules(ctx, payTypeRuleList);
                            //保存接口地址和图片地址
                            String apiUrl = api;
                            if (ConfigPrefs.sharedPreferences == null) {
                                ConfigPrefs.sharedPreferences = ctx.getSharedPreferences("config_base", 0);
                            }
                            SharedPreferences.Editor editor = ConfigPrefs.sharedPreferences.edit();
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
                            editor.apply();
                            //保存七牛Token
                            String qiniuToken = config.getQiniuToken();
                            if (ConfigPrefs.sharedPreferences == null) {
                                ConfigPrefs.sharedPreferences = ctx.getSharedPreferences("config_base", 0);
                            }
                            if (TextUtils.isEmpty(qiniuToken)) {
                                ConfigPrefs.sharedPreferences.edit().remove("qiniu_token").apply();
                            } else {
                                ConfigPrefs.sharedPreferences.edit().putString("qiniu_token", qiniuToken).apply();
                            }
                        }

                        StringBuilder log1 = new StringBuilder("save config end thread id==");
                        log1.append(Thread.currentThread().getId());
                        long endTime = System.currentTimeMillis() - startTime;
                        StringBuilder log2 = new StringBuilder("save config 用时");
                        log2.append(endTime).append(" 毫秒");
                        StringBuilder log3 = new StringBuilder("save config end time-->");
                        log3.append(System.currentTimeMillis());
                        return jsonResultO;
                    }
                })
                .a(a.a.a.b.a_2.a())
                .a(new PostObserver(listener, getCurrentTag()));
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

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PushAgent.getInstance(BaseApplicationLib.getInstance()).getRegistrationId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            Context instance = BaseApplicationLib.getInstance();
            if (UserPrefs.sharedPreferences == null) {
                UserPrefs.sharedPreferences = instance.getSharedPreferences("user_info", 0);
            }
            deviceId = UserPrefs.sharedPreferences.getString("device_id", null);
        }
        //设备Id
        sRequestHead.setDeviceId(deviceId);

        //用户Id
        sRequestHead.setCurrentUserId(UserPrefs.loadUser(BaseApplicationLib.getInstance()).getId());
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
        uploadImage(image.getFile(), image.getMaxWidth(), image.getMaxHeight(), image.getMaxByteSize(), image.getUIProgressListener(), image.getResponseListener());
    }

    /**
     * 上传图片
     *
     * @param imageFile             图片文件
     * @param maxWidth              最大宽度
     * @param maxHeight             最大高度
     * @param maxByteSize           最大字节数
     * @param uiProgressRequestlistener  进度监听器
     * @param netResponseListener   响应监听器
     */
    public static void uploadImage(File imageFile, int maxWidth, int maxHeight, int maxByteSize, UIProgressListener uiProgressRequestlistener, NetResponseListener netResponseListener) {

        // 图片压缩参数
        e_2<File> imageObservable = e_2.a(imageFile);
        e_2<Integer> maxWidthObservable = e_2.a(maxWidth);
        e_2<Integer> maxHeightObservable = e_2.a(maxHeight);
        e_2<byte[]> imageBytesObservable = e_2.a(imageObservable, maxWidthObservable, maxHeightObservable, e_2.a(maxByteSize), new h<File, Integer, Integer, Integer, byte[]>() {
            @Override
            public byte[] apply(File imageFile, Integer maxWidth, Integer maxHeight, Integer maxByteSize) {
                return ImageCompressor.compressImage(imageFile.getAbsolutePath(), maxWidth.intValue(), maxHeight.intValue(), maxByteSize.intValue());
            }
        });
        //在计算线程压缩图片
        imageBytesObservable = imageBytesObservable.b(a.a.h.a_2.a());

        if (uiProgressRequestlistener == null) {
            uiProgressRequestlistener = new UIProgressListener() {
                @Override
                public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                }
            };
        }
        e_2<z> filePathObservable = getUploadImageRequest(imageBytesObservable, api + "/common/image/upload", imageFile.getName(), uiProgressRequestlistener);

        filePathObservable.b(a.a.h.a_2.a())
                .a(a.a.h.a_2.b())
                .a(new f<z, String>() {
                    @Override
                    public String apply(z request) throws IOException {
                        return OkNetUtils.getResponseBody(OkHttpClientManager.getInstance().getClient(), request);
                    }
                })
                .a(a.a.h.a_2.a())
                .a(getDeserializeFunction())
                .a(a.a.a.b.a_2.a())
                .a(new PostObserver(netResponseListener, null));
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
    private static e_2<z> getUploadImageRequest(e_2<byte[]> imageObservable, String address, String imageName, UIProgressListener listener) {
        e_2<String> addressObservable = e_2.a(address);
        e_2<String> nameObservable = e_2.a(imageName);
        e_2<z> requestObservable;

        if (listener != null) {
            requestObservable = e_2.a(imageObservable, addressObservable, nameObservable, e_2.a(listener),
                    new h<byte[], String, String, UIProgressListener, z>() {
                        @Override
                        public z apply(byte[] bytes, String address, String imageName, UIProgressListener listener) {
                            //build request body
                            aa imgBody = aa.create(u.a("application/octet-stream"), bytes);

                            v multipartBody = new v.a_2()
                                    .a(v.e)
                                    .a(r.a("Content-Disposition", "form-data; name=\"filename\";filename=\"" + imageName + "\""), imgBody)
                                    .a();

                            return new z.a_2()
                                    .a(address)
                                    .a("POST", ProgressHelper.addProgressRequestListener(multipartBody, listener))
                                    .a();
                        }
                    });
        } else {
            // 没有进度监听
            g<byte[], String, String, z> hg = new g<byte[], String, String, z>() {
                @Override
                public z apply(byte[] bytes, String address, String imageName) {
                    aa imgBody = aa.create(u.a("application/octet-stream"), bytes);

                    v multipartBody = new v.a_2()
                            .a(v.e)
                            .a(r.a("Content-Disposition", "form-data; name=\"filename\";filename=\"" + imageName + "\""), imgBody)
                            .a();

                    return new z.a_2().a(address).a("POST", multipartBody).a();
                }
            };

            // 合并图片字节、地址和文件名三个被观察者
            a.a.e.b.b_2.a(imageObservable, "source1 is null");
            a.a.e.b.b_2.a(addressObservable, "source2 is null");
            a.a.e.b.b_2.a(nameObservable, "source3 is null");
            requestObservable = e_2.a(a.a.e.b.a_2.a(hg), a.a.c_2.a(), imageObservable, addressObservable, nameObservable);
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
        uploadData(api + "/common/image/upload", entity, listener, response, callListener);
    }

    public interface OnCallListener {
        void onListenCall(e call);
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
        if (api == null) {
            JSONResultO resultO = new JSONResultO();
            resultO.setCode("-2");
            resultO.setMessage("请求地址异常!");
            response.onFailed(resultO);
            return;
        }

        ImageCompressor.compress(entity, new CompressListener() {
            @Override
            public void compressListener(ImageCompressor.CompressResult result) {
                String fileName = entity.getName();
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "temp_image.jpg";
                }
                e call = PostEngine.uploadData(api, result.bytes, fileName, listener, response);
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
    public static e uploadData(String api, byte[] data, String imageName, UIProgressListener listener,
                               final NetResponseListener response) {
        if (api == null) {
            JSONResultO resultO = new JSONResultO();
            resultO.setCode("-2");
            resultO.setMessage("请求地址异常!");
            response.onFailed(resultO);
            return null;
        }

        //创建请求客户端
        w client = OkHttpClientManager.getInstance().getClient();

        aa imageBody = aa.create(u.a("application/octet-stream"), data);

        //创建 multi-part实体
        v requestBody = new v.a_2()
                .a(v.e)
                .a(r.a("Content-Disposition", "form-data; name=\"filename\";filename=\"" + imageName + "\""), imageBody)
                .a();

        //创建请求体，并补充进度监听器
        z request = new z.a_2().a(api).a("POST", ProgressHelper.addProgressRequestListener(requestBody, listener)).a();

        //异步发送
        e call = client.a(request);

        call.a(new b.f() {
            @Override
            public void onFailure(e call, IOException e) {
                response.processError(call, e);
            }

            @Override
            public void onResponse(e call, ab httpResponse) {
                response.processData(call, httpResponse);
            }
        });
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
        StringBuilder log = new StringBuilder("api:");
        log.append(api);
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
        data = data + TOKEN; //添加身份验证字符串
        StringBuilder log = new StringBuilder("api:");
        log.append(api);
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
        getNetGETObservable(address)
                //在io线程进行网络请求
                .a(a.a.h.a_2.b())
                .a(new f<String, String>() {
                    @Override
                    public String apply(String s) throws IOException {
                        return get(s);
                    }
                })
                //由计算线程处理反序列化
                .a(a.a.h.a_2.a())
                .a(getDeserializeFunction())
                .a(a.a.a.b.a_2.a())
                .a(new PostObserver(listener, getCurrentTag()));
    }


    public static String getCurrentTag() {
        return currentTag;
    }

    public static void setCurrentTag(String currentTag) {
        if (TextUtils.equals(currentTag, cancelledTag) && currentTag != null) {
            cancelledTag = null;
        }
        PostEngine.currentTag = currentTag;
    }

    public static String getCancelledTag() {
        return cancelledTag;
    }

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
        getNetPOSTObservable(address, data)
                //在计算线程反序列化
                .a(a.a.h.a_2.a())
                .a(getDeserializeFunction())
                .a(a.a.a.b.a_2.a())
                .a(new PostObserver(listener, getCurrentTag()));
    }

    /**
     * 获取GET请求体
     *
     * @param address 请求地址
     * @return get请求体的字符串被观察者
     */
    public static e_2<String> getNetGETObservable(String address) {
        return e_2.a(address);
    }

    /**
     * 获取POST请求api字符串被观察者
     *
     * @param address 请求api
     * @param data    请求json
     */
    public static e_2<String> getNetPOSTObservable(String address, String data) {
        return e_2.a(
                e_2.a(address).a(a.a.h.a_2.b()),
                e_2.a(data).a(a.a.h.a_2.b()),
                getPostBiFunction()
        );
    }

    /**
     * 获取POST请求结果被观察者
     *
     * @param address 请求api
     * @param data    请求json
     */
    public static e_2<JSONResultO> getNetPOSTResultObservable(String address, String data) {
        return getNetPOSTObservable(address, data)
                .a(a.a.h.a_2.a())
                .a(PostEngine.getDeserializeFunction());
    }

    /**
     * 将请求结果反序列化为JSONResultO
     */
    public static class DeserializeFunction implements f<String, JSONResultO> {

        private DeserializeFunction() {
        }

        /**
         * 反序列化过程
         */
        @Override
        public JSONResultO apply(String json) {
            StringBuilder log = new StringBuilder("computation thread id==");
            log.append(Thread.currentThread().getId());
            long startTime = System.currentTimeMillis();
            JSONResultO result = JsonUtils.fromJson(json, JSONResultO.class);
            long endTime = System.currentTimeMillis() - startTime;
            StringBuilder log2 = new StringBuilder("computation用时");
            log2.append(endTime).append(" 毫秒");
            StringBuilder log3 = new StringBuilder("computation end time-->");
            log3.append(System.currentTimeMillis());
            return result;
        }
    }

    /**
     * 合并地址与请求串两个被观察者，并执行POST请求
     */
    public static class POSTBiFunction implements a.a.d.b_2<String, String, String> {

        private POSTBiFunction() {
        }

        /**
         * 执行post请求
         */
        @Override
        public String apply(String address, String json) throws IOException {
            StringBuilder log = new StringBuilder("io thread id==");
            log.append(Thread.currentThread().getId());

            long startTime = System.currentTimeMillis();
            String result = post(address, json);
            long endTime = System.currentTimeMillis() - startTime;
            StringBuilder log2 = new StringBuilder("io用时");
            log2.append(endTime).append(" 毫秒");

            StringBuilder log3 = new StringBuilder("io end time-->");
            log3.append(System.currentTimeMillis());

            return result;
        }
    }

    public static DeserializeFunction getDeserializeFunction() {
        return new DeserializeFunction();
    }

    public static POSTBiFunction getPostBiFunction() {
        return new POSTBiFunction();
    }
}
