/*
 * Holds the endpoint addresses used by the requester classes. All but URL_crash are built by
 * appending a versioned path to Server, so changing Server moves those six endpoints together.
 */
package cn.quavobex.service;

public class RequesterManager {
    public static final String Server = "https://api.dealer-crm.example";
    public static final String URL_add            = Server + "/v200/follow/call/add";
    public static final String URL_get4widget     = Server + "/v200/customer/get4widget";
    public static final String URL_summary        = Server + "/v200/report/person/summary";
    public static final String URL_rank           = Server + "/v200/report/person/rank";
    public static final String URL_homesummary    = Server + "/v200/user/homesummary";
    public static final String URL_customersearch = Server + "/v1/customer/search";
    /**
     * A complete literal over plain http that does not follow Server.
     */
    public static final String URL_crash          = "http://203.0.113.10:3000/v1/project/YOUR_PROJECT_ID/events/app-error";
}
