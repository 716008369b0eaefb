package base.data.exam.model;

/**
 * 考试报名类别。表单按序号区分类别（0护士、1卫生专业技术、2医师、3高级职称），顺序不可改变。
 */
public enum ApplyType {

    /**
     * 护士执业资格
     */
    NURSE,

    /**
     * 卫生专业技术资格
     */
    HEALTH,

    /**
     * 医师资格
     */
    MEDICAL,

    /**
     * 高级职称
     */
    ADVANCE
}
