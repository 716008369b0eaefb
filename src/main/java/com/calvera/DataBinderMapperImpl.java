/*
 * Tells the Android data binding runtime how to turn layout tags and binding-variable ids into
 * values, and which per-module mappers to consult alongside this one. The two getDataBinder
 * overloads only check that a view carries a tag when its layout is flagged in tagRequiredLayouts,
 * then return null, so this mapper builds no binding for any layout itself. getLayoutId reads the
 * static LayoutIds map and convertBrIdToString reads the static BrNames table; BrNames is filled
 * once when its class is first loaded. The class keeps no per-instance state, so any number of
 * instances behave the same.
 */
package com.calvera;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper{
    /**
     * Layout ids whose root view must carry a tag. SparseIntArray.get returns 0 for a missing key,
     * so a layout counts as tag-requiring only when stored with a value above 0. The array is
     * created with capacity 0 and no code here adds to it, so as shown both tag checks pass for
     * every layout id.
     */
    public static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    /**
     * Throws a RuntimeException when a tag-requiring layout arrives on an untagged view, failing
     * at bind time instead of later. In every other case, including a tagged view, it returns
     * null, meaning this mapper produces no binding for layoutId.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId){
        // A layoutId not present in tagRequiredLayouts reads as 0 and skips the tag check
        // entirely.
        if(tagRequiredLayouts.get(layoutId) > 0){
            Object tag = view.getTag();
            if(tag == null){
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Same check as the single-view overload, for layouts inflated as several root views. It
     * returns null for every input that does not throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId){
        // Returning early for a null or empty array keeps views[0] below from throwing
        // NullPointerException or ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0){
            return null;
        }
        if(tagRequiredLayouts.get(layoutId) > 0){
            // Only the first root view's tag is inspected; tags on the remaining views in the
            // array are not checked.
            Object tag = views[0].getTag();
            if(tag == null){
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Maps a layout tag string to its layout id, with 0 standing for no match.
     */
    @Override
    public int getLayoutId(String tag){
        // HashMap accepts a null key, so without this guard a null tag would be looked up as a
        // real key; returning 0 here gives null the same answer as an unknown tag.
        if(tag == null){
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIds.get(tag);
        // Unboxing a null Integer would throw NullPointerException, so a missing tag becomes 0.
        // Example: tag "x" absent from the map gives get("x") == null, and the method returns 0.
        return tmpVal==null?0:tmpVal;
    }

    /**
     * Looks up the name of a binding-variable id in BrNames.
     */
    @Override
    public String convertBrIdToString(int localId){
        // SparseArray.get returns null for an absent key, so an id outside 0 to 138, such as -1 or
        // 139, yields null; id 0 yields "_all" and id 19 yields "model".
        String tmpVal = BrNames.brNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies(){
        // The initial capacity 47 equals the number of add calls that follow, so the list never
        // has to grow; adding a module means adding a line and raising this number to keep that
        // true.
        ArrayList<DataBinderMapper> result = new ArrayList<>(47);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvera.academia.DataBinderMapperImpl());
        result.add(new com.calvera.activity.DataBinderMapperImpl());
        result.add(new com.calvera.application.DataBinderMapperImpl());
        result.add(new com.calvera.article.DataBinderMapperImpl());
        result.add(new com.calvera.baselibrary.DataBinderMapperImpl());
        result.add(new com.calvera.baseresource.DataBinderMapperImpl());
        result.add(new com.calvera.certificate.DataBinderMapperImpl());
        result.add(new com.calvera.cmpt.aop.DataBinderMapperImpl());
        result.add(new com.calvera.cmpt.face.DataBinderMapperImpl());
        result.add(new com.calvera.cmpt.pay.DataBinderMapperImpl());
        result.add(new com.calvera.conference.DataBinderMapperImpl());
        result.add(new com.calvera.conferencework.DataBinderMapperImpl());
        result.add(new com.calvera.credit.DataBinderMapperImpl());
        result.add(new com.calvera.creditmanagement.DataBinderMapperImpl());
        result.add(new com.calvera.doctor.DataBinderMapperImpl());
        result.add(new com.calvera.edu.DataBinderMapperImpl());
        result.add(new com.calvera.exam.DataBinderMapperImpl());
        result.add(new com.calvera.examapply.DataBinderMapperImpl());
        result.add(new com.calvera.examapply.xuzhou.DataBinderMapperImpl());
        result.add(new com.calvera.expert.DataBinderMapperImpl());
        result.add(new com.calvera.group.DataBinderMapperImpl());
        result.add(new com.calvera.home.DataBinderMapperImpl());
        result.add(new com.calvera.hygienism.DataBinderMapperImpl());
        result.add(new com.calvera.invoice.DataBinderMapperImpl());
        result.add(new com.calvera.knowledge.DataBinderMapperImpl());
        result.add(new com.calvera.learning.DataBinderMapperImpl());
        result.add(new com.calvera.master.DataBinderMapperImpl());
        result.add(new com.calvera.medical.DataBinderMapperImpl());
        result.add(new com.calvera.medicine.DataBinderMapperImpl());
        result.add(new com.calvera.membership.DataBinderMapperImpl());
        result.add(new com.calvera.monitor.DataBinderMapperImpl());
        result.add(new com.calvera.news.DataBinderMapperImpl());
        result.add(new com.calvera.oa.hainan.DataBinderMapperImpl());
        result.add(new com.calvera.paper.DataBinderMapperImpl());
        result.add(new com.calvera.periodical.DataBinderMapperImpl());
        result.add(new com.calvera.plesson.DataBinderMapperImpl());
        result.add(new com.calvera.policy.DataBinderMapperImpl());
        result.add(new com.calvera.question.DataBinderMapperImpl());
        result.add(new com.calvera.rank.DataBinderMapperImpl());
        result.add(new com.calvera.school.DataBinderMapperImpl());
        result.add(new com.calvera.setting.DataBinderMapperImpl());
        result.add(new com.calvera.train.DataBinderMapperImpl());
        result.add(new com.calvera.user.DataBinderMapperImpl());
        result.add(new com.calvera.vip.DataBinderMapperImpl());
        result.add(new com.calvera.vote.DataBinderMapperImpl());
        result.add(new com.calvera.vote.hainan.DataBinderMapperImpl());
        return result;
    }

    /**
     * Read-only lookup from binding-variable id to variable name, used by convertBrIdToString.
     */
    public static class BrNames {
        /**
         * Holds 139 entries with keys 0 through 138 in order, within the initial capacity of 140.
         * SparseArray keeps keys sorted and finds them by binary search, so putting them in
         * ascending order here appends each one without shifting earlier entries.
         */
        public static final SparseArray<String> brNames = new SparseArray<String>(140);
        static {
            // Id 0 is "_all", the id data binding uses in a change notification to mean that every
            // property changed, so it is never an ordinary variable name.
            brNames.put(0, "_all");
            brNames.put(1, "btnName");
            brNames.put(2, "titleRightDrawableDirection");
            brNames.put(3, "listener");
            brNames.put(4, "titleLeftDrawableDirection");
            brNames.put(5, "titlecolor");
            brNames.put(6, "title");
            brNames.put(7, "message");
            brNames.put(8, "titleLeftDrawablePadding");
            brNames.put(9, "popupVariableListener");
            brNames.put(10, "titleLeft");
            brNames.put(11, "titleLeftDrawable");
            brNames.put(12, "leftListener");
            brNames.put(13, "titleRight");
            brNames.put(14, "background");
            brNames.put(15, "popupFixedListener");
            brNames.put(16, "toolunderlinehide");
            brNames.put(17, "fixedListener");
            brNames.put(18, "rightListener");
            brNames.put(19, "model");
            brNames.put(20, "titleRightDrawable");
            brNames.put(21, "qrcodeStr");
            brNames.put(22, "titleRightDrawablePadding");
            brNames.put(23, "centerListener");
            brNames.put(24, "variableListener");
            brNames.put(25, "noDataModel");
            brNames.put(26, "toolBarModel");
            brNames.put(27, "toolBarListener");
            brNames.put(28, "noDataListener");
            brNames.put(29, "showCountersignOpinions");
            brNames.put(30, "showAuditorHandlerList");
            brNames.put(31, "showCurrentUsers");
            brNames.put(32, "hint");
            brNames.put(33, "name");
            brNames.put(34, "showLeaderOpinions");
            brNames.put(35, "showAuditList");
            brNames.put(36, "showMsg");
            brNames.put(37, "value");
            brNames.put(38, "hideArrow");
            brNames.put(39, "hasBalancePrice");
            brNames.put(40, "hasAlipayChannel");
            brNames.put(41, "hasBalanceChannel");
            brNames.put(42, "hasOfflinepayChannel");
            brNames.put(43, "hasMarksPrice");
            brNames.put(44, "hasWxpayChannel");
            brNames.put(45, "canBalanceChannel");
            brNames.put(46, "canMarksChannel");
            brNames.put(47, "hasMarksChannel");
            brNames.put(48, "toolbarTitle");
            brNames.put(49, "canPauseStart");
            brNames.put(50, "liveStatusStr");
            brNames.put(51, "pause");
            brNames.put(52, "canEnd");
            brNames.put(53, "tuitionFee");
            brNames.put(54, "listence");
            brNames.put(55, "person");
            brNames.put(56, "canStart");
            brNames.put(57, "stepFirst");
            brNames.put(58, "hasQualificationStr");
            brNames.put(59, "genderStr");
            brNames.put(60, "showCompany");
            brNames.put(61, "error");
            brNames.put(62, "canShowPass");
            brNames.put(63, "stepSecond");
            brNames.put(64, "personnelNatureStr");
            brNames.put(65, "canApply");
            brNames.put(66, "canShowProgress");
            brNames.put(67, "cardTypeStr");
            brNames.put(68, "showQualification");
            brNames.put(69, "educationStr");
            brNames.put(70, "canShowAdmissionTicket");
            brNames.put(71, "msgSubjectStr");
            brNames.put(72, "otherStr");
            brNames.put(73, "dateStr");
            brNames.put(74, "year");
            brNames.put(75, "subjectStr");
            brNames.put(76, "statusString");
            brNames.put(77, "statusBoolean");
            brNames.put(78, "isFirst");
            brNames.put(79, "gender");
            brNames.put(80, "approval");
            brNames.put(81, "makeupCount");
            brNames.put(82, "score");
            brNames.put(83, "showCertificateDate");
            brNames.put(84, "organization");
            brNames.put(85, "showApplyNum");
            brNames.put(86, "showCertificateEndDate");
            brNames.put(87, "position");
            brNames.put(88, "projectName");
            brNames.put(89, "IDNumber");
            brNames.put(90, "showPracticeAssistQualificationNumber");
            brNames.put(91, "showCurrentQualification");
            brNames.put(92, "showDoctorQualification");
            brNames.put(93, "showExamProject");
            brNames.put(94, "showPracticeRegister");
            brNames.put(95, "showAssistDoctorQualification");
            brNames.put(96, "showStatusSuccess");
            brNames.put(97, "imgListener");
            brNames.put(98, "showExamMajor");
            brNames.put(99, "showExamInfo");
            brNames.put(100, "showMajorCode");
            brNames.put(101, "showStatusWait");
            brNames.put(102, "showIDCardBack");
            brNames.put(103, "showActiveServiceMilitary");
            brNames.put(104, "showPracticeAssistDoctorRegisterDate");
            brNames.put(105, "showGraduateNumber");
            brNames.put(106, "showQualificationDate");
            brNames.put(107, "showMajor");
            brNames.put(108, "showIDCardFront");
            brNames.put(109, "showPracticeAssistQualificationDate");
            brNames.put(110, "showExamType");
            brNames.put(111, "showGraduateOrProve");
            brNames.put(112, "imgRowModel");
            brNames.put(113, "img");
            brNames.put(114, "showExamLevel");
            brNames.put(115, "content");
            brNames.put(116, "showPlaceHolder");
            brNames.put(117, "starSuffix");
            brNames.put(118, "showHire");
            brNames.put(119, "showStatusCanceled");
            brNames.put(120, "showStudyStyle");
            brNames.put(121, "showCompanyExam");
            brNames.put(122, "showCountry");
            brNames.put(123, "cardType");
            brNames.put(124, "showArrow");
            brNames.put(125, "showExamCode");
            brNames.put(126, "showAssistDoctorPracticeRegister");
            brNames.put(127, "showPromise");
            brNames.put(128, "showComment");
            brNames.put(129, "showStatusFailed");
            brNames.put(130, "showEntryForm");
            brNames.put(131, "showPracticeAssistDoctorNumber");
            brNames.put(132, "showGraduate");
            brNames.put(133, "mainModel");
            brNames.put(134, "date");
            brNames.put(135, "hideTop");
            brNames.put(136, "examQualifiedBoolean");
            brNames.put(137, "data");
            brNames.put(138, "showBranch");
        }
    }

    /**
     * Tag-to-layout-id table read by getLayoutId.
     */
    public static class LayoutIds {
        /**
         * Created empty with capacity 0 and filled by no code here, so as shown getLayoutId
         * returns 0 for every tag. HashMap is not synchronized, so any code that adds entries must
         * finish before lookups run on other threads.
         */
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
