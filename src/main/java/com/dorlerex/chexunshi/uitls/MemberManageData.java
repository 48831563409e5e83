/*
 * Carries one member's fields as public strings that start empty, plus a private select flag that
 * starts false. Every string field has a setter that assigns without checks, and only some have
 * getters; the rest are read through the public fields directly. Nothing here derives one field
 * from another, so FirstHead and FullPinYin hold only what a caller sets.
 */
package com.dorlerex.chexunshi.uitls;

/**
 * One member of the company as the member screens show and edit it (copied from
 * UserMemberListResponse.Data), with the pinyin letter it is grouped under and a select flag.
 */
public class MemberManageData {
    /**
     * Defaults are empty strings rather than null, so calls such as equals or length on these
     * fields do not meet null unless a setter was given null.
     */
    public String Id = "";
    public String Name = "";
    public String Mobile = "";
    public String Gender = "";
    public String Role = "";
    public String Status = "";
    public String DeptId = "";
    public String DeptName = "";
    public String CompanyId = "";
    /** 所管成员数 */
    public String ControlCount = "";
    /** 所管成员id，逗号分隔 */
    public String ControlIds = "";
    public String InCompany = "";
    public String Password = "";
    /** 拼音首字母，用于分组排序 */
    public String FirstHead = "";
    public String FullHead = "";
    /** 姓名全拼，用于搜索 */
    public String FullPinYin = "";
    /**
     * IsActive and AllowGroup stay the raw strings that were set; nothing here turns them into
     * booleans.
     */
    public String IsActive = "";
    public String AllowGroup = "";
    public String CreatedAt = "";
    public String UpdateAt = "";
    /** 是否被选中（权限设置） */
    private boolean select = false;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setControlCount(String controlCount) {
        ControlCount = controlCount;
    }

    public void setControlIds(String controlIds) {
        ControlIds = controlIds;
    }

    public void setInCompany(String inCompany) {
        InCompany = inCompany;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getFirstHead() {
        return FirstHead;
    }

    public void setFirstHead(String firstHead) {
        FirstHead = firstHead;
    }

    public void setFullHead(String fullHead) {
        FullHead = fullHead;
    }

    public String getFullPinYin() {
        return FullPinYin;
    }

    public void setFullPinYin(String fullPinYin) {
        FullPinYin = fullPinYin;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getAllowGroup() {
        return AllowGroup;
    }

    public void setAllowGroup(String allowGroup) {
        AllowGroup = allowGroup;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    /**
     * The flag lives only in this object; it starts false and only setSelect changes it.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
