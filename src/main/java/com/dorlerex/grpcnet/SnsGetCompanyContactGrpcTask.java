/*
 * Asks the Sns gRPC service for the contact details of one user within one company, off the UI
 * thread. The token, user id and company id are fixed at construction. doInBackground makes the
 * blocking getCompanyContact call over a fresh plaintext channel, puts the reply or an error code
 * into result, and posts message 100. The Handler from onPreExecute then passes result to the
 * listener, and onPostExecute closes the channel.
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
import java.util.concurrent.TimeUnit;

import proto.SnsGrpc;
import proto.SnsOuterClass;

public class SnsGetCompanyContactGrpcTask extends AsyncTask<Object, Integer, Object> {
    private AsyncGrpcTaskFinish listener = null;
    private Handler handler = null;
    /**
     * Shared between threads: doInBackground sets it and handleMessage reads it.
     */
    private Object result = null;
    private String token = "";
    private int userId = 1;
    private int companyId  = 1;
    private ManagedChannel mChannel;
    public SnsGetCompanyContactGrpcTask(String strToken, int reqUserId, int reqCompanyId){
        token = strToken;
        userId =  reqUserId;
        companyId = reqCompanyId;
    }
    @Override
    protected Object doInBackground(Object... params) {
        try {
            Lg.print("parmars===","companyId: "+companyId+"\n"+"userId: "+userId);
            mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).
                    usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            SnsOuterClass.SnsGetCompanyContactRequest request = SnsOuterClass.SnsGetCompanyContactRequest.newBuilder().setToken(token).
                    setUserId(userId).setCompanyId(companyId).build();
            // On success, result holds the getCompanyContact reply typed only as Object, and
            // message 100 follows at once.
            result =stub.getCompanyContact(request);
            if(result != null){
                handler.sendEmptyMessage(100);
            }
        }catch (Exception e){
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            pw.flush();
            Lg.print("netErrCode",e.getMessage());
            // A failure whose message contains UrlMgr.netError is reported as UrlMgr.netErrCode.
            // Any other failure is reported as null.
            if(e.getMessage().contains(UrlMgr.netError)){
                result = UrlMgr.netErrCode  ;
            }
            handler.sendEmptyMessage(100);

        }

        return result;

    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // Starts an orderly shutdown without waiting for it. If the channel was never built,
            // this call throws and the broad catch below absorbs the exception.
            mChannel.shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 100){
                    listener.asyncGrpcTaskFinish(result);
                }
            }
        };
    }

    /**
     * The listener has to be in place before message 100 is handled.
     */
    public void addAsyncFinishListener(final AsyncGrpcTaskFinish listener){
        this.listener = listener;
    };





}
