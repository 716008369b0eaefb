/*
 * Shows one lesson's resources as a paged pull-to-refresh list and opens or sells them on tap. The
 * lesson is read as JSON from BaseConfig and the resource type comes from the fragment arguments.
 * loadPage sends the query, and the pull-down, pull-up and keyword paths all go through it,
 * sharing the pageNo and hasMore fields. A tap checks price, free trial and permission. It then
 * opens the resource or offers a purchase, and a paid purchase comes back through onActivityResult
 * with request code 305. Missing files are fetched with DownloadManager; a receiver is registered
 * on the first download and unregistered in onDestroy.
 */
package com.calvera.knowledge.market.ui;

import com.nostra13.universalimageloader.utils.StorageUtils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.calvera.baselibrary.config.BaseConfig;
import com.calvera.baselibrary.user.UserManager;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBResourceLessonLink;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBFile;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBFileQO;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBResourceLessonLinkQO;
import com.calvera.baselibrary.model.knowledge.qo.KBResourceQO;
import com.calvera.baseresource.base.BaseLogicFragment;
import com.calvera.baseresource.common.pay.PayResultListener;
import com.calvera.baseresource.common.pay.helper.PayHelper;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.knowledge.KnowledgeApi;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.adapter.ResourceListAdapter;
import com.calvera.knowledge.market.ui.receiver.BroadcastHelper;
import com.calvera.knowledge.market.ui.view.LessonPurchaseDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课程资源列表
 *
 */
public class LessonResourceSubFragment extends BaseLogicFragment implements View.OnClickListener {
    /**
     * Decoded in onCreate from the lesson JSON stored by BaseConfig; stays null when there are no
     * arguments or no stored JSON, and then loadPage sends no lesson filter.
     */
    KBLesson lesson;

    /**
     * 资源类型（视频、素材、题库）
     */
    private String lessonType;
    /**
     * 关键字过滤
     */
    private String keyword;

    private PullToRefreshListView refreshView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ListView listView;
    private ResourceListAdapter adapter;
    ImageButton toTopButton;
    /**
     * One-based page currently requested; pull-up increments it before calling loadPage, and the
     * response handler reads this field to choose between appending and replacing.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Reset to true whenever page 1 is requested, then taken from isLastPage on success or set
     * false on failure; while false, loadPage only ends the refresh animation.
     */
    private boolean hasMore = true;
    /**
     * Holds only the resources of the most recent response, rebuilt or cleared for each page.
     */
    private List<KBResource> loadedResources;
    /**
     * Built fresh from each page-1 response and handed to the adapter; item clicks index into it
     * by list position.
     */
    List<KBResource> resources;

    /**
     * First visible row as last reported by the scroll listener, restored when the view is
     * recreated; -1 means nothing to restore, and pull-down resets it.
     */
    int listPosition = -1;
    DownloadManager downloadManager;
    private LessonPurchaseDialog purchaseDialog;
    private DownloadCompleteReceiver receiver;
    /**
     * Last file record returned by the file query in openResource.
     */
    KBFile file;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type and lesson are only read when arguments exist; otherwise both stay null and
        // loadPage sends neither a lesson nor a resource filter.
        Bundle args = getArguments();
        if (args != null) {
            lessonType = args.getString("SearchLessonResourceActivity.TYPE_KEY");
            String lessonStr = BaseConfig.getLessonJson(getActivity());
            if (!TextUtils.isEmpty(lessonStr)){
                lesson = JsonUtils.fromJson(lessonStr, KBLesson.class);
            }
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.  The
     *                           fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consult_sub, container, false);
        toTopButton = view.findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);
        refreshView = view.findViewById(R.id.lvConsult);
        // Both pull-up and scroll-to-end loading are enabled so that reaching the bottom fires
        // onPullUpToRefresh.
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        listView = refreshView.getRefreshableView();
        adapter = new ResourceListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Brings back the scroll position recorded before the view was destroyed, as long as the
        // fragment instance survived.
        if (listPosition >= 0) {
            listView.setSelection(listPosition);
        }
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // loadPage(1) itself resets hasMore and pageNo, so a pull-down always starts
                // paging again from the first page.
                loadPage(1);
                listPosition = -1;
            }

            @Override
            public void onPullUpToRefresh() {
                // The counter advances before the request; loadPage stores the page it actually
                // sends.
                pageNo++;
                loadPage(pageNo);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into resources.
                final KBResource resource = resources.get(position);
                try {
                    // The access rule runs in this order. Without sale info nothing happens. A
                    // price whose string form is "0.0" opens the resource. Otherwise a free-trial
                    // flag (null counts as false) opens it, then a valid permission opens it, and
                    // anything else asks for a purchase.
                    KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
                    if (saleInfo != null) {
                        if (String.valueOf(saleInfo.getPrice()).equals("0.0")) {
                            openResource(resource);
                        } else {
                            boolean freeTrial = resource.getFreeTrial() == null ? false : resource.getFreeTrial();
                            if (freeTrial) {
                                openResource(resource);
                            } else {
                                KBLessonPermission permission = lesson.getPermission();
                                if (permission != null) {
                                    if (permission.getValid()) {
                                        openResource(resource);
                                    } else {
                                        promptPurchase();
                                    }
                                } else {
                                    promptPurchase();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while checking access, such as from a null lesson, ends
                    // here and the tap has no further effect.
                    e.getStackTrace();
                }
            }
        });
        refreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first row has scrolled out of view and
                // hides again at the top.
                if (firstVisibleItem > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                listPosition = firstVisibleItem;
            }
        });
        updateLastUpdatedLabel();
        // Starts a pull-down refresh from code, which runs onPullDownToRefresh and so loads page 1
        // for a new view.
        refreshView.doPullRefreshing(true, 500);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 305 is the request code that promptPurchase passes to PayHelper.startPay, so only
        // results of that payment are handled here.
        if (requestCode == 305) {
            if (resultCode == Activity.RESULT_OK) {
                PayHelper.handleResult(data, new PayResultListener() {
                    @Override
                    public void onPaySuccess() {
                        // A successful payment only updates the lesson's permission in memory,
                        // creating one if absent, so later taps pass the permission check without
                        // a reload.
                        KBLessonPermission permission = lesson.getPermission();
                        if (permission == null) {
                            permission = new KBLessonPermission();
                        }
                        permission.setValid(true);
                        permission.setUserId(user.getId());
                        lesson.setPermission(permission);
                    }

                    @Override
                    public void onPayFailed() {
                    }

                    @Override
                    public void onPayCancel() {

                    }
                });
            }
        }
    }

    /**
     * Prompt purchase request.
     */
    void promptPurchase() {
        // On confirm, a logged-out user is sent to openRoute; a logged-in user gets the purchase
        // dialog, created once and reused, and a created order starts payment with request code
        // 305.
        ConfirmDialog.show(getActivity(), "是否购买观看?", new SimpleDialogFragment.DialogActionListener() {
            @Override
            public void onConfirm() {
                if (lesson != null) {
                    if (!UserManager.isLoggedIn(context)) {
                        openRoute();
                    } else {
                        if (purchaseDialog == null) {
                            purchaseDialog = new LessonPurchaseDialog(getActivity(), new LessonPurchaseDialog.OnOrderCreatedListener() {
                                @Override
                                public void onOrderCreated(KBLessonSaleOrder order) {
                                    PayHelper.startPay(getActivity(), order.getPaymentOrder(), 305);
                                }
                            });
                        }
                        purchaseDialog.show(lesson);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 打开资源.
     */
    private void openResource(KBResource resource) {
        // Media resources are broadcast as JSON with action INTENT_VIDEO_URL, and the host
        // activity is closed unless it is the play activity itself.
        if ("media".equals(resource.getResourceType())) {
            Intent intent = new Intent();
            intent.putExtra("RESOURCE", JsonUtils.toJson(resource));
            intent.setAction("INTENT_VIDEO_URL");
            BroadcastHelper.getInstance().sendBroadcast(getActivity(), intent);
            if (getActivity() != null && !(getActivity() instanceof KnowLedgePlayActivity)) {
                // 当前界面不是播放界面时将其关闭
                getActivity().finish();
            }
        } else if ("file".equals(resource.getResourceType())) {
            // File resources first fetch their file record by the resource id, asking for a single
            // unique result.
            KBFileQO fileQO = new KBFileQO();
            fileQO.setId(resource.getId());
            fileQO.setRemove(false);
            fileQO.setResourceType(resource.getResourceType());
            fileQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject(KnowledgeApi.QUERY_FILE, fileQO, new NetResponseListener() {

                @Override
                public void onSuccess(JSONResultO resultO) {
                    file = resultO.getObject(KBFile.class);
                    if (file != null) {
                        final String furl = file.getUrl();
                        if (!TextUtils.isEmpty(furl)) {
                            File cachedFile = null;
                            if (!TextUtils.isEmpty(furl)&&furl.contains("/")) {
                                // The local name is whatever follows the last slash; for example,
                                // a URL ending in "/docs/a.pdf" gives "a.pdf", looked up under the
                                // cache subdirectory.
                                String fname = furl.substring(furl.lastIndexOf("/") + 1);
                                File localFile = new File(StorageUtils.getOwnCacheDirectory(LessonResourceSubFragment.this.getActivity(), "yangzhou/download"), fname);
                                cachedFile = localFile;
                                // 文件存在的时候就直接打开，需要重新下载的话要先删除。
                                if (!localFile.exists()) {
                                    // A missing file needs two confirmations on a non-Wi-Fi
                                    // network but only one on Wi-Fi before downloadFile runs.
                                    ConfirmDialog.show(getActivity(), "是否点击下载?", new SimpleDialogFragment.DialogActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            if (!TextUtils.isEmpty(furl)&&furl.contains("/")) {
                                                final String finame = furl.substring(furl.lastIndexOf("/") + 1);
                                                //判断网络
                                                if (!NetworkUtil2.isWifi(getActivity())) {
                                                    ConfirmDialog.show(getActivity(), "您正在使用的是非wifi网络,是否继续下载?", new SimpleDialogFragment.DialogActionListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            downloadFile(furl, finame);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                                } else {
                                                    downloadFile(furl, finame);
                                                }
                                            } else {
                                                showToast("地址异常!");
                                            }

                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            } else {
                                // A URL with no slash cannot yield a file name, so only a toast is
                                // shown.
                                showToast("地址异常!");
                            }
                            // The file is opened only if it already existed when checked; a tap
                            // that starts a download does not open anything afterwards.
                            if (cachedFile != null && cachedFile.exists()) {
                                //打开文件
                                FileOpenUtil.openFile(cachedFile, getActivity());
                            }

                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                }
            });

        } else {
            // Every other resource type, including questionnaires, opens the exam activity with
            // the resource as JSON.
            Intent intent = new Intent(getActivity(), CourseExamActivity.class);
            intent.putExtra("RESOURCE", JsonUtils.toJson(resource));
            startActivity(intent);
        }
    }

    /**
     * 关键字
     */
    public final void setKeyword(String keyword) {
        // The keyword is always stored, but it only triggers an immediate reload of page 1 when a
        // resource type is set; otherwise it waits for the next load.
        this.keyword = keyword;
        if (!TextUtils.isEmpty(lessonType)) {
            loadPage(1);
        }
    }

    /**
     * 获取资源数据.
     */
    private void loadPage(final int pageNo) {
        // Requesting page 1 re-enables paging, so a refresh works even after the last page or a
        // failure.
        if (pageNo == 1) {
            hasMore = true;
        }
        // Past the last page no request is sent, but the refresh views still have to be told to
        // stop.
        if (!hasMore) {
            finishRefresh();
            return;
        }
        // Stored before the request so the response handler can tell a first page from a later
        // one.
        this.pageNo = pageNo;
        KBResourceLessonLinkQO qo = new KBResourceLessonLinkQO();
        // The lesson filter is added only when the lesson has an id, and it matches only lessons
        // that are selling and not removed.
        if (lesson != null && !TextUtils.isEmpty(lesson.getId())) {
            KBLessonQO lessonQO = new KBLessonQO();
            lessonQO.setRemove(false);
            lessonQO.setSelling(true);
            lessonQO.setId(lesson.getId());
            qo.setKbLessonQO(lessonQO);
        }
        //资源选择筛选框
        if (!TextUtils.isEmpty(lessonType)) {
            KBResourceQO kbResourceQO = new KBResourceQO();
            kbResourceQO.setRemove(false);
            kbResourceQO.setOrderByCreateDate(BaseQO.ORDER_ASC);
            // Maps the Chinese display labels for video, material and question bank to the server
            // type codes; any other label leaves the type unset, so only the removed flag, keyword
            // and ascending date order apply.
            switch (lessonType) {
                case "视频":
                    kbResourceQO.setResourceType("media");
                    break;
                case "素材":
                    kbResourceQO.setResourceType("file");
                    break;
                case "题库":
                    kbResourceQO.setResourceType("questionnaire");
                    break;
                default:
                    break;
            }
            // A keyword becomes a title match with titleLike enabled rather than an exact title.
            if (!TextUtils.isEmpty(keyword)) {
                kbResourceQO.setTitleLike(true);
                kbResourceQO.setTitle(keyword);
            }
            qo.setKbResourceQO(kbResourceQO);
        }
        // Asks the server to fill in each link's resource, since only link.getResource() is shown.
        qo.setFetchResource(true);

        qo.setPageNo(pageNo);
        qo.setPageSize(pageSize);
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);

        PostEngine.requestObject(KnowledgeApi.QUERY_RESOURCE_LESSON_LINK, qo, new NetResponseListener() {

            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                List<KBResourceLessonLink> resourceLinks = paginationO.getList(KBResourceLessonLink.class);
                // A non-empty page becomes a new list of its non-null resources; an empty page
                // leaves an empty list, so a page-1 response with no rows empties the adapter.
                if (resourceLinks != null && resourceLinks.size() > 0) {
                    loadedResources = new ArrayList<>();
                    for (int i = 0; i < resourceLinks.size(); i++) {
                        KBResourceLessonLink link = resourceLinks.get(i);
                        if (link != null) {
                            KBResource resource = link.getResource();
                            if (resource != null) {
                                loadedResources.add(resource);
                            }
                        }
                    }
                } else {
                    if (loadedResources == null) {
                        loadedResources = new ArrayList<>();
                    } else if (loadedResources.size() > 0) {
                        loadedResources.clear();
                    }
                }
                // Reads the field rather than the parameter. For example, page 2 with ten rows is
                // appended after the first ten, while page 1 replaces everything with a fresh
                // copy.
                if (LessonResourceSubFragment.this.pageNo > 1) {
                    adapter.addData(loadedResources);
                } else {
                    resources = new ArrayList<>();
                    resources.addAll(loadedResources);
                    adapter.setData(resources);
                }
                // Paging continues until the server marks a page as the last; the value also feeds
                // setHasMoreData in finishRefresh.
                hasMore = !paginationO.isLastPage();

                finishRefresh();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed request stops further pull-up loads until a pull-down or keyword search
                // requests page 1 again.
                hasMore = false;
                finishRefresh();
            }
        });
    }

    /**
     * 结束列表刷新.
     */
    private void finishRefresh() {
        // Both indicators are ended because either a pull-down or a pull-up may have started this
        // load.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        refreshView.setHasMoreData(hasMore);
        updateLastUpdatedLabel();
    }

    private void updateLastUpdatedLabel() {
        long refreshTime = System.currentTimeMillis();
        // The label is the current time in the month-day hour:minute pattern of dateFormat.
        String lastUpdatedLabel = 0 == refreshTime ? "" : dateFormat.format(new Date(refreshTime));
        refreshView.setLastUpdatedLabel(lastUpdatedLabel);
    }

    @Override
    public void onClick(View v) {
        // Jumps straight to the first row and hides the button, which the scroll listener would
        // otherwise hide only after the next scroll event.
        if (v.getId() == R.id.iv_to_top) {
            listView.setSelection(0);
            toTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver exists only if a download was started; nulling it lets downloadFile
        // register a new one if needed.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * 下载文件.
     */
    public final void downloadFile(String Url, String fname) {
        // 设置广播接收者
        IntentFilter filter = new IntentFilter();
        // Listens for both the completion and the notification-click broadcasts that
        // DownloadManager sends.
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        // Registered only on the first download, so later downloads share the same receiver until
        // onDestroy.
        if (receiver == null) {
            receiver = new DownloadCompleteReceiver();
            getActivity().registerReceiver(receiver, filter);
        }

        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Url));
        //设置在什么网络情况下进行下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //下载时显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //设置通知栏标题
        request.setTitle("下载");
        request.setDescription("文件正在下载");
        // Downloads pause while roaming even though both mobile and Wi-Fi networks are allowed.
        request.setAllowedOverRoaming(false);
        //设置文件存放目录
        request.setDestinationInExternalPublicDir("yangzhou/download", fname);

        // The download id returned here is not kept; the receiver reads the id from the completion
        // broadcast instead.
        downloadManager.enqueue(request);
    }

    // 广播接受者，接收下载状态
    private final class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Completion only shows a toast with the finished download id; notification clicks are
            // received but do nothing.
            if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Toast.makeText(getActivity(), "编号：" + downId + "的下载任务已经完成！", Toast.LENGTH_SHORT).show();
            } else if (action.equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {

            }
        }
    }
}
