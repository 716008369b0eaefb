/*
 * Holds the state of an exam registration form bound through Android data binding. It has an
 * agreement flag and two section flags that all start true, nested photo groups, observable
 * applicant fields and eleven numbered extra text fields. setApplyType maps an integer to an
 * ApplyType and then notifies a long list of binding ids so bound views re-read every computed
 * getter. Each of those getters depends only on the ordinal of applyType, which stays null until
 * setApplyType has been called. setGender fills a code and label pair.
 */
package com.calvera.examapply.vm;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import base.data.exam.model.ApplyType;

import java.util.List;

public class ActivityExamApplyRegistrationVM extends BaseObservable {

    public ObservableField<String> name = new ObservableField<>();

    /**
     * Starts true, as do the two show flags below; being ObservableBooleans, they notify their own
     * bindings on set without any notifyPropertyChanged call.
     */
    public ObservableBoolean agreeToTerms = new ObservableBoolean(true);

    public ObservableBoolean showPhotoSection = new ObservableBoolean(true);
    public ObservableBoolean showIdSection = new ObservableBoolean(true);

    public ObservableField<ApplyType> applyType = new ObservableField<>();
    /**
     * A list of lists of photo items that is null until set. Replacing the outer list through
     * set() notifies bindings, but changes made inside the held lists do not, because a plain List
     * is not observable.
     */
    public ObservableField<List<List<ItemExamApplyRegistrationImgVM>>> photoGroups = new ObservableField<>();

    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> genderCode = new ObservableField<>();
    public ObservableField<String> genderLabel = new ObservableField<>();
    public ObservableField<String> idNumber = new ObservableField<>();
    public ObservableField<String> address = new ObservableField<>();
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
    public ObservableField<String> declaration = new ObservableField<>();
    public ObservableField<String> confirmation = new ObservableField<>();

    public ObservableField<String> extraText1 = new ObservableField<>();
    public ObservableField<String> extraText2 = new ObservableField<>();
    public ObservableField<String> extraText3 = new ObservableField<>();
    public ObservableField<String> extraText4 = new ObservableField<>();
    public ObservableField<String> extraText5 = new ObservableField<>();
    public ObservableField<String> extraText6 = new ObservableField<>();
    public ObservableField<String> extraText7 = new ObservableField<>();
    public ObservableField<String> extraText8 = new ObservableField<>();
    public ObservableField<String> extraText9 = new ObservableField<>();
    public ObservableField<String> extraText10 = new ObservableField<>();
    public ObservableField<String> extraText11 = new ObservableField<>();

    /**
     * Like every ordinal getter in this class, this calls ordinal() on applyType.get(), which
     * throws NullPointerException before setApplyType has run, because no constructor stores a
     * default type.
     */
    @Bindable
    public boolean isMedicalPhotoShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isHealthSelected() {
        return applyType.get().ordinal() == 1;
    }

    @Bindable
    public boolean isMedicalCertShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalWorkShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalEducationShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalPracticeShown() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isHealthOrAdvance() {
        // Reads the ordinal once into a local and accepts 1 or 3, so ordinals 0, 2 and any above 3
        // give false.
        int type = applyType.get().ordinal();
        return type == 1 || type == 3;
    }

    @Bindable
    public boolean isMedicalRegistration() {
        return applyType.get().ordinal() == 2;
    }

    /**
     * Uses the same mapping as the other form models, with unknown input such as 5 falling back to
     * NURSE. Computed getters are not observable on their own, so the notifications that follow
     * are what make bound views re-read them after the type changes.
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
        // 依据applyType刷新相关show变量
        notifyPropertyChanged(122);
        notifyPropertyChanged(120);
        notifyPropertyChanged(105);
        notifyPropertyChanged(60);
        // A getter whose id is left out of these calls keeps showing the value computed for the
        // previous apply type until something else notifies it.
        notifyPropertyChanged(99);
        notifyPropertyChanged(114);
        notifyPropertyChanged(98);
        notifyPropertyChanged(100);
        notifyPropertyChanged(93);
        notifyPropertyChanged(91);
        notifyPropertyChanged(106);
        notifyPropertyChanged(103);
        notifyPropertyChanged(121);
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
     * Uses a not-equal test, so ordinals 0, 1, 3 and any above 3 all give true.
     */
    @Bindable
    public boolean isNotMedical() {
        return applyType.get().ordinal() != 2;
    }

    @Bindable
    public boolean isMedicalSpecialty() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isMedicalSubject() {
        return applyType.get().ordinal() == 2;
    }

    @Bindable
    public boolean isHealthOrAdvanceCert() {
        int type = applyType.get().ordinal();
        return type == 1 || type == 3;
    }

    @Bindable
    public boolean isMedicalPhotoRequired() {
        return applyType.get().ordinal() == 2;
    }

    /**
     * Lists 1, 2 and 3 explicitly, so ordinal 0 and any ordinal above 3 give false, unlike the
     * not-equal test in isNotMedical.
     */
    @Bindable
    public boolean isNotNurse() {
        int type = applyType.get().ordinal();
        return type == 1 || type == 2 || type == 3;
    }

    @Bindable
    public boolean isHealthWorkplace() {
        int type = applyType.get().ordinal();
        return type == 1 || type == 3;
    }

    @Bindable
    public boolean isHealthExam() {
        int type = applyType.get().ordinal();
        return type == 1 || type == 3;
    }

    @Bindable
    public boolean isHealthOnly() {
        return applyType.get().ordinal() == 1;
    }

    @Bindable
    public boolean isMedicalOnly() {
        return applyType.get().ordinal() == 2;
    }

    /**
     * "male" and "female" each pick a label, and any other string clears the label to empty. A
     * null argument is stored in genderCode and then makes the String switch throw
     * NullPointerException before any label is written.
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

    @Bindable
    public boolean isMedicalChecked() {
        return applyType.get().ordinal() == 2;
    }
}
