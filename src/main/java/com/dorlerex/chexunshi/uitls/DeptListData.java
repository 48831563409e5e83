/*
 * Holds one department's fields as public strings that start empty, so they are not null unless a
 * setter is given null; each setter only assigns and checks nothing.
 */
package com.dorlerex.chexunshi.uitls;

/**
 * One department of the company, kept in AppModel.memberdeptList.
 */
public class DeptListData {
    public String Id = "";
    public String Name = "";
    public String CompanyId = "";
    public String Status = "";
    /**
     * CreatedAt and UpdateAt are kept as raw strings; nothing here parses or validates them.
     */
    public String CreatedAt = "";
    public String UpdateAt = "";

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }
}
