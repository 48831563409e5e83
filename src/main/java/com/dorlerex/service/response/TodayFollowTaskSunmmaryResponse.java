/*
 * Holds a company record and a list of per-type task counts with errCode and errMsg. The company
 * is built up front and the list starts empty, so both can be read without null checks. Count
 * values default to "0" so they parse to zero when unfilled.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 今天待跟进任务数量总览
 */
public class TodayFollowTaskSunmmaryResponse extends ServiceResponse {

    /**
     * Built up front so company.Name and similar reads give "" instead of failing.
     */
    public Company company = new Company();

    /**
     * Returns a fresh Company tied to this response; the company field is left unchanged.
     */
    public Company newCompany() {
        return new Company();
    }


    /**
     * A nine-field type separate from LoginResponse.Company, so the two cannot be assigned to each
     * other.
     */
    public class Company extends ServiceResponse {
        public String Status = "";
        public String Topic = "";
        public String SystemTopic = "";
        public String LicenseImagePath = "";
        public String Referee = "";
        public String Name = "";
        public String Id = "";
        public String UpdateAt = "";
        public String CreatedAt = "";
    }

    public ArrayList<TodayFollowTaskSunmmaryItem> sums = new ArrayList<TodayFollowTaskSunmmaryItem>();

    /**
     * An inner class; entries built outside need response.new TodayFollowTaskSunmmaryItem().
     */
    public class TodayFollowTaskSunmmaryItem extends ServiceResponse {
        /**
         * Count and DelayCount default to "0", so Integer.parseInt on a fresh item yields 0, while
         * TaskType and TaskDate stay "".
         */
        public String Count = "0";
        public String TaskType = "";
        public String TaskDate = "";
        public String DelayCount = "0";
    }

    public String errCode = "";
    public String errMsg = "";
}
