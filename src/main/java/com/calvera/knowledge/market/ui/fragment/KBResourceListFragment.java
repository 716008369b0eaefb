/*
 * Lists the resources linked to one lesson, filtered by resource type and optional title keywords,
 * and acts on a tapped resource. The arguments read in onAttach supply the lesson and the type,
 * createQuery turns them into a link query, and parsePage unwraps each returned link into its
 * resource. A tap first weighs the lesson's price, the resource's free-trial flag and the user's
 * permission: a locked resource asks for purchase through the action listener, a media or file
 * resource triggers a file-detail request, and any other type opens the exam screen. The file
 * details then either open a cached copy, start a download that opens when it finishes, or pass a
 * media file to the listener.
 */
package com.calvera.knowledge.market.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBResourceLessonLink;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBFile;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;
import com.calvera.baselibrary.model.knowledge.qo.KBFileQO;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBResourceLessonLinkQO;
import com.calvera.baselibrary.model.knowledge.qo.KBResourceQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.KnowledgeFileCache;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.CourseExamActivity;
import com.calvera.knowledge.market.ui.adapter.KBResourceRvAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 知识库资源页面
 */
public class KBResourceListFragment extends BaseDataPageViewFragment<KBResource> {
    /**
     * 当前课程
     */
    public KBLesson lesson;
    /**
     * 资源类型  直播  视频  图片  音频 文件等
     */
    private String resourceType;
    /**
     * Copied from the parsed lesson in onAttach; it stays null when the lesson argument is missing
     * or fails to parse, and createQuery then leaves out the lesson filter.
     */
    private String lessonId;
    /**
     * Receives buy requests and ready media files; it may be null, so each call site checks it
     * first.
     */
    KBResourceListFragment.OnKBResourceActionListener actionListener;

    /**
     * Ignores the tap when the lesson or its sale info is absent, for example when the lesson
     * argument could not be parsed in onAttach.
     */
    @Override
    protected final void onItemClick(int position, Object data) {
        final KBResource resource = (KBResource) data;
        if (lesson == null || lesson.getSaleInfo() == null) {
            return;
        }
        // The lesson and its sale info are known to be present here, so only the price, the
        // resource's free-trial flag and the user's permission decide the result.
        boolean needSale = needsPurchase(lesson, resource);

        if (needSale) {
            // The dialog only forwards a confirmed choice; the purchase itself is left to the
            // listener, and nothing happens when no listener is set.
            ConfirmDialog.show(getActivity(), "是否购买观看?", new ConfirmDialog.OnDialogOptionsListener() {
                @Override
                public void onPositiveClick(View v) {
                    if (actionListener != null) {
                        actionListener.onBuyRequested();
                    }
                }
            });
        } else {
            // Media and file resources take the same file-detail lookup, which branches again on
            // the type the server returns.
            if ("media".equals(resource.getResourceType())) {
                requestFileDetail(resource);
            } else if ("file".equals(resource.getResourceType())) {
                requestFileDetail(resource);
            } else {
                // Any other type, a null type included, opens the exam screen with the whole
                // resource serialized to JSON under the RESOURCE extra.
                Intent intent = new Intent(getActivity(), CourseExamActivity.class);
                intent.putExtra("RESOURCE", JsonUtils.toJson(resource));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 读取参数  资源类型  课程数据
        Bundle arguments = getArguments();
        if (arguments != null) {
            resourceType = arguments.getString("kbResource_type");

            // A missing or unparsable lesson argument is swallowed here: lesson may end up null
            // and lessonId stays unset, so queries drop the lesson filter and taps are ignored.
            try {
                String lessonJson = arguments.getString("kbLesson_data");
                lesson = JsonUtils.fromJson(lessonJson, KBLesson.class);
                lessonId = lesson.getId();
            } catch (Exception e) {
                //ignore it here
            }
        }
    }

    /**
     * The server returns resource-lesson links, not resources. Each link's nested resource,
     * present because createQuery sets fetchResource, is collected in order, and null links or
     * links without a resource are skipped. A null pagination or an empty list yields an empty
     * list, not null.
     */
    @Override
    protected final List<KBResource> parsePage(PaginationO pagination) {
        List<KBResourceLessonLink> kbResourceLessonLinks = pagination == null ? null : pagination.getList(KBResourceLessonLink.class);
        List<KBResource> kbResources = new ArrayList<>();
        if (kbResourceLessonLinks != null && kbResourceLessonLinks.size() != 0) {
            for (int i = 0; i < kbResourceLessonLinks.size(); i++) {
                KBResourceLessonLink rll = kbResourceLessonLinks.get(i);
                if (rll != null) {
                    KBResource resource = rll.getResource();

                    if (resource != null) {
                        kbResources.add(resource);
                    }
                }
            }
        }
        return kbResources;
    }

    @Override
    protected final String getRequestUrl() {
        return KnowledgeApiPaths.resourceQueryUrl;
    }

    /**
     * 请求信息填充
     */
    @Override
    protected final BaseQO createQuery(String keywords) {
        // 通过课程与资源链接关系 控制资源展示
        KBResourceLessonLinkQO resourceLessonLinkQo = new KBResourceLessonLinkQO();

        // 课程筛选参数
        if (!TextUtils.isEmpty(lessonId)) {
            // Restricts the links to this lesson, and only while the lesson is not removed and is
            // on sale.
            KBLessonQO kbLessonQO = new KBLessonQO();
            kbLessonQO.setRemove(false);
            kbLessonQO.setSelling(true);
            kbLessonQO.setId(lessonId);
            resourceLessonLinkQo.setKbLessonQO(kbLessonQO);
        }

        // 根据资源类型筛选
        if (!TextUtils.isEmpty(resourceType)) {
            // Keywords are applied only inside this resource filter, so with no resource type the
            // title search is skipped entirely. Results are ordered by creation date, oldest
            // first.
            KBResourceQO kbResourceQO = new KBResourceQO();
            kbResourceQO.setRemove(false);
            kbResourceQO.setOrderByCreateDate(BaseQO.ORDER_ASC);
            kbResourceQO.setResourceType(resourceType);
            if (!TextUtils.isEmpty(keywords)) {
                kbResourceQO.setTitleLike(true);
                kbResourceQO.setTitle(keywords);
            }
            resourceLessonLinkQo.setKbResourceQO(kbResourceQO);
        }

        // 控制嵌套对象获取
        resourceLessonLinkQo.setFetchResource(true);
        return resourceLessonLinkQo;
    }

    @NonNull
    @Override
    protected final IAdapter<KBResource> createAdapter() {
        // The adapter is built once and reused on later calls.
        if (adapter == null) {
            adapter = new KBResourceRvAdapter(getContext());
        }
        return adapter;
    }

    /**
     * 判断是否需要购买
     */
    private static boolean needsPurchase(KBLesson lesson, KBResource resource) {
        // A missing lesson or missing sale info counts as needing purchase.
        if (lesson == null || lesson.getSaleInfo() == null) {
            return true;
        }
        boolean free = true;
        KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
        // A null price or point price counts as 0. The lesson is free only when both are 0: price
        // 0 with pointPrice 0 is free, while price 9.9 with pointPrice 0 is not.
        double price = saleInfo.getPrice() != null ? saleInfo.getPrice().doubleValue() : 0;
        double pointPrice = saleInfo.getPointPrice() != null ? saleInfo.getPointPrice().doubleValue() : 0;
        free = price == 0 && pointPrice == 0;
        // 目录是否允许试听
        boolean permitFreeTrial = resource.getFreeTrial() == null ? false : resource.getFreeTrial();
        boolean permissionValid = false;
        // If the lesson has no permission object, or reading its valid flag throws, the catch
        // leaves permissionValid false.
        try {
            permissionValid = lesson.getPermission().getValid();
        } catch (Exception e) {
            //ignore it here.
        }
        // Worked case: price 9.9, a null freeTrial and no permission give free false,
        // permitFreeTrial false and permissionValid false, so needSale is true. Any one of the
        // three being true makes it false.
        boolean needSale = !free && !permitFreeTrial && !permissionValid;
        return needSale;
    }

    /**
     * Looks up the file record whose id is the resource's id and asks for a single object rather
     * than a page. The branch taken afterwards depends on the type in the response, not on the
     * tapped resource's type.
     */
    private void requestFileDetail(KBResource resource) {
        KBFileQO fileQO = new KBFileQO();
        fileQO.setId(resource.getId());
        fileQO.setRemove(false);
        fileQO.setResourceType(resource.getResourceType());
        // 返回对象
        fileQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(KnowledgeApiPaths.fileQueryUrl, fileQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                final KBFile file = resultO.getObject(KBFile.class);
                String resourceType = null;
                // A null file makes getResourceType throw, and the catch leaves resourceType null,
                // so neither branch below runs.
                try {
                    resourceType = file.getResourceType();
                } catch (Exception e) {
                    //ignore it here.
                }
                if (TextUtils.equals(resourceType, "file")) {
                    // 下载，下载完了自动打开。
                    if (file == null || TextUtils.isEmpty(file.getUrl())) {
                        return;
                    }
                    // The cache path is derived from the file record. downloadFile saves to the
                    // same path, so a finished download is found here on the next tap.
                    File cacheFile = KnowledgeFileCache.getCacheFile(getContext(), file);
                    long length = 0;
                    try {
                        // The declared size is read as a string. If it is missing or fails to parse,
                        // it stays 0 and the cached copy is never reused.
                        length = Long.parseLong(file.getStorageInfoMap().get("size"));
                    } catch (Exception e) {
                        //ignore it here.
                    }
                    // The cached copy is reused only when it exists and its length equals the
                    // declared size. For example, a 2048-byte copy with size "2048" opens
                    // directly, while a partial 1024-byte copy is downloaded again.
                    if (cacheFile != null && cacheFile.exists() && cacheFile.length() == length && length > 0) {
                        // 打开
                        FileOpenUtil.openFile(cacheFile, getContext());
                    } else {
                        // Off wifi the user must confirm first; choosing no only closes the
                        // dialog, without downloading.
                        if (!NetworkUtil2.isWifiConnected(getContext())) {
                            new AlertDialog.Builder(getContext()).setTitle("网络").setMessage("您正在使用的是非wifi网络,是否继续下载?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadFile(file);
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        } else {
                            // 下载
                            downloadFile(file);
                        }
                    }
                } else if (TextUtils.equals(resourceType, "media")) {
                    //点播视频
                    if (actionListener != null) {
                        // Media files are not downloaded here; the listener receives the file
                        // record instead.
                        actionListener.onMediaReady(file);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failure only shows the server's message, and nothing is opened.
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * Aborts with a toast when no cache path can be derived, because the download task takes its
     * directory and file name from that path.
     */
    public final void downloadFile(@NonNull KBFile file) {
        String title = file.getTitle();
        String url = file.getUrl();
        File cacheFile = KnowledgeFileCache.getCacheFile(getContext(), file);
        if (cacheFile == null) {
            toast("资源信息异常，无法下载！");
            return;
        }
        // 下载
        DownloadManager.getInstance().addDownloadTask(new DownloadTask.Builder()
                .setId(file.getId())
                .setUrl(url)
                .setSaveDirPath(cacheFile.getParent())
                .setFileName(cacheFile.getName())
                .setNotificationConfig(getContext(), title, R.mipmap.ic_launcher)
                .setListener(new DownloadTaskListener() {
                    // A completed download is opened at once through FileOpenUtil.
                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        FileOpenUtil.openFile(file, getContext());
                    }

                    // The progress, cancel and pause callbacks do nothing here.
                    @Override
                    public void onDownloading(DownloadTask task, long progress, long total, String speed) {
                    }

                    @Override
                    public void onError(DownloadTask task, int errorCode) {
                        // Network and storage errors get specific messages. Every other code gets the generic
                        // one.
                        switch (errorCode) {
                            case DownloadTask.ERROR_NETWORK:
                                toast("下载失败!网络异常!请稍后重试。");
                                break;
                            case DownloadTask.ERROR_STORAGE:
                                toast("下载失败!外部存储卡读写异常!请稍后重试。");
                                break;
                            default:
                                toast("下载失败!请稍后重试。");
                                break;
                        }
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                    }

                    @Override
                    public void onPause(DownloadTask task, long progress, long total, String speed) {
                    }
                })
                .build());
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one, and passing null turns
     * off the buy and media callbacks.
     */
    public void setOnKBResourceActionListener(KBResourceListFragment.OnKBResourceActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * onBuyRequested fires after the user confirms the purchase prompt; onMediaReady receives the
     * file record of a media resource.
     */
    public interface OnKBResourceActionListener {
        void onBuyRequested();

        void onMediaReady(KBFile mediaLike);
    }
}
