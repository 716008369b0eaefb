/*
 * Holds the state for an exam application form bound through Android data binding. The constructor
 * fills fixed option lists, and the class adds observable applicant text fields, two
 * identity-photo items, ten photo rows and a remarks field. setApplyType turns an integer into an
 * ApplyType, locks both identity-photo items against editing, and then fires a batch of
 * property-change notifications so bound views re-read the computed getters. Those getters derive
 * their answer only from the ordinal of applyType, so setApplyType must run before the layout
 * first evaluates them, because until then applyType holds null.
 */
package com.calvera.examapply.vm;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import base.data.exam.model.ApplyType;

import com.calvera.examapply.widget.multiselectpopupwindow.model.Search;

public class ActivityExamApplyCommandNextVM extends BaseObservable {

    public ObservableField<ApplyType> applyType = new ObservableField<>();

    public ObservableField<String> documentType = new ObservableField<>();

    public ObservableList<String> professionalTitles = new ObservableArrayList<>();
    public ObservableList<String> subTitles = new ObservableArrayList<>();
    /**
     * Holds Search objects rather than plain strings; the constructor gives them the codes "0" to
     * "3" in the same order it adds them.
     */
    public ObservableList<Search> knowledgeCategories = new ObservableArrayList<>();
    public ObservableList<String> yesNoOptions = new ObservableArrayList<>();

    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> idNumber = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> address = new ObservableField<>();
    public ObservableField<String> workUnit = new ObservableField<>();
    public ObservableField<String> educationLevel = new ObservableField<>();
    public ObservableField<String> gender = new ObservableField<>();
    public ObservableField<String> ethnicity = new ObservableField<>();
    public ObservableField<String> politicalStatus = new ObservableField<>();
    public ObservableField<String> nationality = new ObservableField<>();
    public ObservableField<String> graduationSchool = new ObservableField<>();
    public ObservableField<String> major = new ObservableField<>();
    public ObservableField<String> jobTitle = new ObservableField<>();
    public ObservableField<String> employer = new ObservableField<>();

    /**
     * Both identity-photo fields start out holding an item built with true, and setApplyType later
     * sets the isEditable flag of each to false.
     */
    public ObservableField<ItemExamApplyCommandImgVM> frontPhoto = new ObservableField<>(new ItemExamApplyCommandImgVM(true));
    public ObservableField<ItemExamApplyCommandImgVM> backPhoto = new ObservableField<>(new ItemExamApplyCommandImgVM(true));

    /**
     * Ten separate row fields rather than a list, so a layout binds each row by its own name; each
     * field starts with its own new row object, so no two rows share state.
     */
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow1 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow2 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow3 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow4 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow5 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow6 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow7 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow8 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow9 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());
    public ObservableField<ItemExamApplyCommandImgRowVM> photoRow10 = new ObservableField<>(new ItemExamApplyCommandImgRowVM());

    public ObservableField<String> remarks = new ObservableField<>();

    /**
     * The order of the add calls is the order each list exposes, so any binding that picks an
     * option by index depends on it.
     */
    public ActivityExamApplyCommandNextVM() {
        professionalTitles.add("初级（士）");
        professionalTitles.add("初级（师）");
        professionalTitles.add("中级");

        subTitles.add("副高");
        subTitles.add("正高");

        knowledgeCategories.add(new Search("基础知识", false, "0"));
        knowledgeCategories.add(new Search("相关专业知识", false, "1"));
        knowledgeCategories.add(new Search("专业知识", false, "2"));
        knowledgeCategories.add(new Search("专业实践能力", false, "3"));

        yesNoOptions.add("是");
        yesNoOptions.add("否");
    }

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

        // Runs on every call whatever the type, so after any setApplyType both identity-photo
        // items are non-editable; get() returns an item here as long as nothing has set these
        // fields to null.
        frontPhoto.get().isEditable.set(false);
        backPhoto.get().isEditable.set(false);

        // refresh the bindings that depend on the apply type
        notifyPropertyChanged(99);
        // A getter whose id is left out of these calls keeps showing the value computed for the
        // previous apply type until something else notifies it.
        notifyPropertyChanged(114);
        notifyPropertyChanged(98);
        notifyPropertyChanged(100);
        notifyPropertyChanged(93);
        notifyPropertyChanged(91);
        notifyPropertyChanged(106);
        notifyPropertyChanged(103);
        notifyPropertyChanged(60);
        notifyPropertyChanged(110);
        notifyPropertyChanged(125);
        notifyPropertyChanged(109);
        notifyPropertyChanged(90);
        notifyPropertyChanged(104);
        notifyPropertyChanged(131);
        notifyPropertyChanged(108);
        notifyPropertyChanged(102);
        notifyPropertyChanged(111);
        notifyPropertyChanged(130);
        notifyPropertyChanged(94);
        notifyPropertyChanged(107);
        notifyPropertyChanged(118);
        notifyPropertyChanged(132);
        notifyPropertyChanged(126);
        notifyPropertyChanged(92);
        notifyPropertyChanged(127);
        notifyPropertyChanged(95);
        notifyPropertyChanged(116);
    }

    /**
     * Like every ordinal getter below, this calls ordinal() on applyType.get() and so throws
     * NullPointerException if evaluated before setApplyType has stored a value. The results follow
     * the declaration order of the ApplyType constants, not the switch in setApplyType, so
     * reordering the enum changes every getter.
     */
    @Bindable
    public boolean isHealthSelected() {
        return applyType.get().ordinal() == 1;
    }

    @Bindable
    public boolean isMedicalSelected() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalRequired() {
        return applyType.get().ordinal() == 2;
    }

    /**
     * Lists ordinals 0, 1 and 3 explicitly, so an ordinal of 4 or higher gives false here, unlike
     * a plain test for not equal to 2.
     */
    @Bindable
    public boolean isNotMedical() {
        int type = applyType.get().ordinal();
        return type == 0 ||
                type == 1 ||
                type == 3;
    }

    @Bindable
    public boolean isHealthOrAdvance() {
        int type = applyType.get().ordinal();
        return type == 1 ||
                type == 3;
    }

    @Bindable
    public boolean isHealthOrAdvanceRequired() {
        int type = applyType.get().ordinal();
        return type == 1 ||
                type == 3;
    }

    @Bindable
    public boolean isHealthOnly() {
        return applyType.get().ordinal() == 1;
    }

    @Bindable
    public boolean isMedicalOnly() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalPhotoShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalCertShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalTitleShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isHealthOrAdvanceTitle() {
        int type = applyType.get().ordinal();
        return type == 1 || type == 3;
    }

    @Bindable
    public boolean isMedicalEducationShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isHealthOrAdvanceEducation() {
        int type = applyType.get().ordinal();
        return type == 1 || type == 3;
    }

    @Bindable
    public boolean isMedicalSubject() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalSpecialty() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalWorkplace() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isHealthWorkplace() {
        int type=applyType.get().ordinal();
        return type == 1 || type == 3;
    }

    @Bindable
    public boolean isMedicalPractice() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalRegistration() {
        return applyType.get().ordinal() == 2;
    }

    /**
     * True for ordinals 1, 2 and 3; ordinal 0 and any ordinal above 3 give false.
     */
    @Bindable
    public boolean isNotNurse() {
        int type=applyType.get().ordinal();
        return type == 1 || type == 2
                || type == 3;
    }

    @Bindable
    public boolean isHealthCertificate() {
        int type = applyType.get().ordinal();
        return type == 1 ||
                type == 3;
    }

    @Bindable
    public boolean isHealthExam() {
        int type = applyType.get().ordinal();
        return type == 1 ||
                type == 3;
    }

    @Bindable
    public boolean isMedicalChecked() {
        return applyType.get().ordinal() == 2;
    }

    /**
     * Returns true whatever applyType holds, as do the two getters that follow, so a change of
     * type never changes their value.
     */
    @Bindable
    public boolean isFlagEnabled() {
        return true;
    }

    @Bindable
    public boolean isOptionalEnabled() {
        return true;
    }

    @Bindable
    public boolean isReadonly() {
        return true;
    }

}
