/*
 * Shows the detail page for one organization. It reads an organization id from the launching
 * intent and fetches that organization with a single request. It then fills the image, name and
 * address views and a collapsible HTML introduction. bindOrganization renders a loaded
 * Organization and ends by calling showIntro, which sizes the intro container and sets the
 * expand/collapse label. The organization field is shared between the network callback and
 * onClick. Clicks that arrive before the request succeeds see a null organization and fall into
 * their catch blocks instead of crashing.
 */
package com.calvera.user.ui.hospital;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.map.MapNavigationPopupWindow;
import com.calvera.user.R;
import com.fendarel.RouterUtils;

public class OrganizationDetailActivity extends BaseActivity {

    /**
     * Required intent extra; when it is missing or empty the activity toasts and finishes before
     * any layout is set.
     */
    private String organizationId;
    /**
     * Filled only by the success callback of the detail request. While it is null, every reader
     * relies on try/catch or null checks to fall back to defaults.
     */
    Organization organization;

    private ImageView orgImage;
    private TextView orgNameView;
    private TextView addressView;
    private TextView memberView;
    private TextView navigationView;

    private WebView introWebView;
    private LinearLayout introContainer;
    private TextView introSpreadView;
    private WebSettings webSettings;
    /**
     * Collapsed height of the intro container in pixels: 50 scaled by AppGlobals.scaledDensity, so
     * a density of 3 gives 150 px. It is computed when the instance is created, so AppGlobals must
     * already be initialised by then.
     */
    private int introHeight = (int) (50 * AppGlobals.scaledDensity);

    private MapNavigationPopupWindow navigationDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        organizationId = getIntent().getStringExtra("organization_id");
        if (TextUtils.isEmpty(organizationId)) {
            toast("未获取到机构id!");
            finish();
            return;
        }

        setContentView(R.layout.activity_organization_detail);
        showTitleBack();
        setTitle("机构详情");

        orgImage = findViewById(R.id.user_img_org);
        orgNameView = findViewById(R.id.user_tv_org_name);
        addressView = findViewById(R.id.user_tv_org_address);
        memberView = findViewById(R.id.user_tv_org_member);
        navigationView = findViewById(R.id.user_tv_org_navigation);

        introContainer = findViewById(R.id.user_web_org_intro_container);
        introWebView = findViewById(R.id.user_web_org_intro);
        introSpreadView = findViewById(R.id.user_tv_org_intro_spread);
        introSpreadView.setOnClickListener(this);

        navigationView.setOnClickListener(this);
        memberView.setOnClickListener(this);

        // A single unique-result query by id is built. The fetchArea and searchAllOrg flags are
        // set on it.
        if (organization == null) {
            // 查询机构详情。
            OrganizationQO organizationQO = new OrganizationQO();
            organizationQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            organizationQO.setId(organizationId);
            organizationQO.setFetchArea(true);
            organizationQO.setSearchAllOrg(true);
            showProgressDialog();
            // Both callbacks dismiss the progress dialog shown just above, so it never stays up
            // after a response.
            PostEngine.requestObject(ApiConstants.ORGANIZATION_DETAIL, organizationQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    dismissProgressDialog();

                    // Whatever getObject returns is passed on unchecked; bindOrganization and
                    // showIntro guard each getter with try/catch.
                    organization = jsonResultO.getObject(Organization.class);

                    bindOrganization(organization);
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    dismissProgressDialog();
                    toast(jsonResultO.getMessage());
                }
            });
        } else {
            bindOrganization(organization);
        }
    }

    /**
     * Renders the intro in its expanded state (spread true) or its collapsed state. The container
     * wraps its content only when spread is true and the intro is longer than 10 characters;
     * otherwise it is fixed at introHeight. The label text 收起/展开 is the only record of the state,
     * and both bindOrganization and onClick read it back. Example: an 8-character intro with
     * spread true stays at the collapsed height, the toggle is hidden and its label reads 收起.
     */
    private void showIntro(boolean spread, Organization organization) {
        // WebView settings are applied only once; a non-null webSettings marks that this has
        // already been done.
        if (webSettings == null) {
            webSettings = introWebView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            // 使可以执行JavaScript脚本
            webSettings.setJavaScriptEnabled(true);
            // 使可以打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 使能够支持缩放
            webSettings.setSupportZoom(true);
            // 使加载图片
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            introWebView.requestFocusFromTouch();
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            introWebView.setWebViewClient(new BaseWebViewClient());
        }

        String intro = null;
        // Catches the NullPointerException when organization is still null, for example if the
        // toggle is tapped before the request finishes; the intro then counts as empty.
        try {
            intro = organization.getIntro();
        } catch (Exception ignore) {
        }
        if (intro == null) {
            intro = "";
        }

        LinearLayout.LayoutParams layoutParams;
        if (spread && intro.length() > 10) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    introHeight);
        }
        introContainer.setLayoutParams(layoutParams);

        if (intro.length() > 10) {
            introSpreadView.setVisibility(View.VISIBLE);
        } else {
            introSpreadView.setVisibility(View.GONE);
        }

        if (spread) {
            introSpreadView.setText("收起");
        } else {
            introSpreadView.setText("展开");
        }

        // An empty intro skips loading, so the WebView keeps whatever it last showed. The HTML is
        // read again from the organization and loaded as UTF-8 with no base URL.
        if (!TextUtils.isEmpty(intro)) {
            introWebView.loadDataWithBaseURL(null, organization.getIntro(), "text/html", "UTF-8", null);
        }
    }

    /**
     * Each field is read inside its own try block, so a missing image, name or address hides or
     * defaults only that view.
     */
    final void bindOrganization(Organization organization) {
        String imgUrl = "";
        try {
            // The image URL is the "default" entry of the title image's spec map. Any null along
            // the chain leaves it empty, and the image view is hidden.
            imgUrl = organization.getTitleImage().getSpecImageMap().get("default");
        } catch (Exception ignore) {}
        if (TextUtils.isEmpty(imgUrl)) {
            orgImage.setVisibility(View.GONE);
        } else {
            ImageLoader.init();
            ImageLoader.display(imgUrl, orgImage);
            orgImage.setVisibility(View.VISIBLE);
        }

        String name = "";
        try {
            name = organization.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        orgNameView.setText(name);

        String address;
        try {
            // A missing address or detail throws into the catch block, which shows 暂无 instead.
            address = organization.getAddress().getDetail().trim();
            addressView.setText("地址:" + address);
        } catch (Exception e) {
            e.printStackTrace();
            addressView.setText("地址:" + "暂无");
        }


        // Keeps the current expanded state by reading the label. On the first bind the label comes
        // from the layout, so unless it already reads 收起 the intro starts collapsed.
        showIntro(TextUtils.equals(introSpreadView.getText(), "收起"), organization);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int vId = v.getId();
        // The toggle inverts the state read from the label: 展开 becomes spread true, and 收起 becomes
        // false.
        if (vId == R.id.user_tv_org_intro_spread) {
            // 展开、收起机构简介。
            showIntro(!TextUtils.equals(introSpreadView.getText(), "收起"), organization);
        } else if (vId == R.id.user_tv_org_member) {
            // 跳转到机构下的会员列表。
            String orgName = "";
            try {
                orgName = organization.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the intent's organizationId, so it works before the detail loads. In that case
            // the name is empty; otherwise it is URL-encoded.
            RouterUtils.getInstance().openUri(RouterPaths.membershipMembersInOrg
                    + "?organization_id=" + organizationId
                    + "&organization_name=" + Uri.encode(orgName));
        } else if (vId == R.id.user_tv_org_navigation) {
            // 打开导航。
            try {
                // A null organization or address throws here, and the catch block shows the "no
                // precise location" toast instead of navigating.
                EmAddress address = organization.getAddress();
                double longitude = address.getLongitude();
                double latitude = address.getLatitude();
                // The navigation popup is created on first use and reused for later clicks.
                if (navigationDialog == null) {
                    navigationDialog = new MapNavigationPopupWindow(this);
                }
                navigationDialog.openNavigation(longitude, latitude, address.getDetail());
            } catch (Exception ignore) {
                toast("暂无精确位置,无法导航");
            }
        }
    }
}
