/*
 * Saves a company profile (contact, face URL and intro) through a blocking gRPC saveCompanyInfo
 * call on a background thread and reports the response to an AsyncGrpcTaskFinish listener.
 * onPreExecute binds a Handler to the starting thread. doInBackground builds a plaintext channel,
 * stores the reply in result, posts message 100 for the Handler to forward result, and closes the
 * channel in its own finally block. As a result, onPostExecute has no cleanup to do.
 */
package com.dorlerex.grpcnet;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.service.UrlMgr;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;

import proto.SnsGrpc;
import proto.SnsOuterClass;

public class SnsSaveCompanyInfoGrpcTask extends AsyncTask<Object, Integer, Object> {
    private ManagedChannel mChannel;
    private AsyncGrpcTaskFinish listener = null;
    private Handler h = null;
    /**
     * Read by the Handler on the starting thread; null after a failure that UrlMgr.netError does
     * not match.
     */
    private Object result = null;
    private String token = "";
    private String contact = "";
    private String faceUrl = "";
    private String intro = "";
    public SnsSaveCompanyInfoGrpcTask( String token, String contact, String faceUrl,String intro) {
        this.token = token;
        this.contact = contact;
        this.faceUrl = faceUrl;
        this.intro = intro;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Logs the profile fields, but not the token, before the call.
            Lg.print("parmars===","contact: "+contact+"\nfaceUrl: "+faceUrl+"\nintro: "+intro);
            mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            result = stub.saveCompanyInfo(SnsOuterClass.SnsSaveCompanyInfoRequest.newBuilder()
                    .setToken(token)
                    .setContact(contact)
                    .setFaceUrl(faceUrl)
                    .setIntro(intro)
                    .build());
            if (result != null) {
                // Message 100 makes the Handler hand result to the listener.
                h.sendEmptyMessage(100);
            }
        } catch (Exception e) {
            StringWriter back = new StringWriter();
            PrintWriter printer = new PrintWriter(back);
            e.printStackTrace(printer);
            printer.flush();
            Lg.print("addneterror===", e.getMessage());
            // Only errors whose message contains UrlMgr.netError are mapped to UrlMgr.netErrCode;
            // all others leave result null.
            if(e.getMessage().contains(UrlMgr.netError)){
                result = UrlMgr.netErrCode;
            }
            h.sendEmptyMessage(100);

        } finally {
            // Runs after both success and failure, so the channel is closed on the background
            // thread; mChannel is null only if building it threw.
            if (mChannel != null) {
                mChannel.shutdown();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        // Adds nothing because the channel was already shut down in doInBackground.
        super.onPostExecute(object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Bound to the Looper of the thread that called execute, so the listener is invoked there.
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    listener.asyncGrpcTaskFinish(result);
                }
            }
        };
    }

    /**
     * Set before execute; handleMessage calls the listener without checking for null.
     */
    public void addAsyncFinishListener(AsyncGrpcTaskFinish listener) {
        this.listener = listener;
    }
}
