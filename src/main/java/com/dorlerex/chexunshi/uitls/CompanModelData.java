package com.dorlerex.chexunshi.uitls;

/**
 * One car model of the company's own model list (copied from CompanyModelListResponse.Data),
 * plus the selection state the model lists keep per row.
 */
public class CompanModelData {
    public String UpdateAt = "";
    public String CreatedAt = "";
    public String Status = "";
    public String BrandId = "";
    public String BrandName = "";
    public String SeriesId = "";
    public String SeriesName = "";
    public String ModelName = "";
    public String ModelId = "";
    public String CompanyId = "";
    public String OfficialPrice = "";
    public String Colors = "";
    public String Id = "";

    /** 该车款是否被选中 */
    public boolean isSelect = false;
    /** 该车款所在车系是否整体被选中 */
    public boolean isSeriesSelect = false;
    /** 车系内已选车款数 */
    public int seriesNum = 0;
}
