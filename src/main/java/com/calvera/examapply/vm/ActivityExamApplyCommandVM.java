/*
 * Backs an exam application form whose option lists are filled once in the constructor: document
 * types, military certificate types, education levels, nurse types, study forms, degrees and year
 * counts. Alongside them sit observable text fields for the applicant. setApplyType stores an
 * ApplyType and notifies four binding ids so bound views re-read the computed getters, which
 * derive visibility only from the ordinal of applyType and throw NullPointerException until
 * setApplyType has run. setGender keeps the raw gender code and its display label in step.
 */
package com.calvera.examapply.vm;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import base.data.exam.model.ApplyType;

public class ActivityExamApplyCommandVM extends BaseObservable {

    public ObservableField<String> name = new ObservableField<>();

    /**
     * 证件类型列表
     */
    public ObservableList<String> documentTypes = new ObservableArrayList<>();

    /**
     * 军官证类型列表
     */
    public ObservableList<String> militaryCertTypes = new ObservableArrayList<>();

    /**
     * 学历类型列表
     */
    public ObservableList<String> educationLevels = new ObservableArrayList<>();

    /**
     * 护士类型列表
     */
    public ObservableList<String> nurseTypes = new ObservableArrayList<>();

    /**
     * 学习形式列表
     */
    public ObservableList<String> workModes = new ObservableArrayList<>();

    /**
     * 学位列表
     */
    public ObservableList<String> degrees = new ObservableArrayList<>();

    /**
     * Filled with the three, four and five year choices, in that order.
     */
    public ObservableList<String> workYears = new ObservableArrayList<>();

    /**
     * 申请类型
     */
    public ObservableField<ApplyType> applyType = new ObservableField<>();

    public ObservableField<String> phone = new ObservableField<>();

    public ObservableField<String> idNumber = new ObservableField<>();
    /**
     * setGender writes this pair together: the code holds the value passed in, and the label holds
     * the text shown for it.
     */
    public ObservableField<String> genderCode = new ObservableField<>();
    public ObservableField<String> genderLabel = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> workplace = new ObservableField<>();
    public ObservableField<String> unitName = new ObservableField<>();
    public ObservableField<String> jobTitle = new ObservableField<>();
    public ObservableField<String> specialty = new ObservableField<>();
    public ObservableField<String> hospital = new ObservableField<>();
    public ObservableField<String> department = new ObservableField<>();
    public ObservableField<String> contact = new ObservableField<>();
    public ObservableField<String> postCode = new ObservableField<>();
    public ObservableField<String> emergencyContact = new ObservableField<>();
    public ObservableField<String> remarksText = new ObservableField<>();
    public ObservableField<String> photo = new ObservableField<>();
    public ObservableField<String> signature = new ObservableField<>();
    public ObservableField<String> confirmation = new ObservableField<>();

    /**
     * The list order set here is the order the bound views receive. The resident identity card
     * entry appears in both documentTypes and militaryCertTypes, as the last item of the latter.
     */
    public ActivityExamApplyCommandVM() {
        // 默认证件类型
        documentTypes.add("居民身份证");
        documentTypes.add("临时身份证");
        documentTypes.add("军队人员有效证件");
        documentTypes.add("港澳居民往来大陆通行证");
        documentTypes.add("台湾居民来往大陆通行证");
        documentTypes.add("外国人永久居留证");

        // 军官证类型
        militaryCertTypes.add("军官证");
        militaryCertTypes.add("警官证");
        militaryCertTypes.add("文职干部证");
        militaryCertTypes.add("文职人员证");
        militaryCertTypes.add("士官证");
        militaryCertTypes.add("义务兵证");
        militaryCertTypes.add("居民身份证");

        // 学历类型
        educationLevels.add("中专");
        educationLevels.add("大专");
        educationLevels.add("本科");
        educationLevels.add("研究生");
        educationLevels.add("博士");

        // 护士类型
        nurseTypes.add("护理");
        nurseTypes.add("助产");

        // 学习形式
        workModes.add("全日制");
        workModes.add("自考");
        workModes.add("电大");
        workModes.add("函授");
        workModes.add("夜大");

        // 学位
        degrees.add("学士学位");
        degrees.add("硕士学位");
        degrees.add("博士学位");
        degrees.add("其他");

        workYears.add("三年");
        workYears.add("四年");
        workYears.add("五年");
    }

    /**
     * 设置当前应用类型
     * @param type 0-NURSE 1-HEALTH 2-MEDICAL 3-ADVANCE，其他-NURSE
     */
    public void setApplyType(int type) {
        switch (type) {
            case 0:
                applyType.set(ApplyType.NURSE);
                break;
            case 1:
                applyType.set(ApplyType.HEALTH);
                break;
            case 2:
                applyType.set(ApplyType.MEDICAL);
                break;
            case 3:
                applyType.set(ApplyType.ADVANCE);
                break;
            default:
                applyType.set(ApplyType.NURSE);
                break;
        }
        // Only four ids are notified here, far fewer than in the sibling form models, so any
        // @Bindable getter whose id is not among them keeps its old value in the layout after a
        // type change unless something else notifies it.
        notifyPropertyChanged(122);
        notifyPropertyChanged(120);
        notifyPropertyChanged(105);
        notifyPropertyChanged(60);
    }

    /**
     * Calls ordinal() on applyType.get() with no null check, so this getter and the three below it
     * require setApplyType to have run first.
     */
    @Bindable
    public boolean isMedicalSelected() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalTitleShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalPhotoShown() {
        return applyType.get().ordinal() == 2;
    }

    /**
     * Uses a not-equal test, so any ordinal other than 2 gives true, including any ordinal above
     * 3.
     */
    @Bindable
    public boolean isNotMedical() {
        return applyType.get().ordinal() != 2;
    }

    /**
     * 性别选择处理（根据传值）
     */
    public void setGender(String gender) {
        genderCode.set(gender);
        switch (gender) {
            case "male":
                genderLabel.set("男");
                break;
            case "female":
                genderLabel.set("女");
                break;
            default:
                genderLabel.set("");
                break;
        }
    }
}
