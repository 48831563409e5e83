/*
 * Sends an edit of one info item (type, content, pics) to the server over gRPC as an Android
 * background task. onPreExecute creates a Handler on the starting thread. doInBackground logs the
 * parameters, opens a plaintext channel and makes a blocking editInfo call; a non-null reply is
 * stored in the result field and signalled with message 100, so the handler passes it to the
 * listener. onPostExecute shuts the channel down and waits for it to terminate.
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

public class SnsEditInfoGrpcTask extends AsyncTask<Object, Integer, Object> {
    private AsyncGrpcTaskFinish listener = null;
    private Handler handler = null;
    private Object result = null;
    private String token = "";
    private String content  = "";
    private String  pics = "";
    private int type  = 1;
    private long infoId = 1;
    private ManagedChannel mChannel;
    /**
     * All request fields are only stored here; the request is built in doInBackground when the
     * task runs.
     */
    public SnsEditInfoGrpcTask(String strToken, int reqType,String reqContent,String reqPics, long reqInfoId){
        token = strToken;
        type =  reqType;
        content = reqContent;
        pics = reqPics;
        infoId = reqInfoId;

    }
    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Writes every request field except the token to the log before the call.
            Lg.print("parmars===","type: "+type+"\n"+"content: "+content
                    +"\n"+"pics: "+pics+"\n"+"infoId: "+infoId);
           mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).
                    usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            SnsOuterClass.SnsEditInfoRequest request = SnsOuterClass.SnsEditInfoRequest.newBuilder().setToken(token).
                    setType(type).setContent(content).setPics(pics).setInfoId(infoId).build();
            // The blocking call runs on the worker thread, and the handler reads the reply from
            // this field rather than from the return value.
            result =stub.editInfo(request);
            if(result != null){
                handler.sendEmptyMessage(100);
            }
            return result;
        }catch (Exception e){
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            pw.flush();

            // If the message contains UrlMgr.netError, UrlMgr.netErrCode goes to onPostExecute;
            // any other failure returns null. Neither case sends message 100, so the listener is
            // only called after a reply.
            if(e.getMessage().contains(UrlMgr.netError)){
                return UrlMgr.netErrCode;
            }
        }
        return null;

    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // awaitTermination blocks the thread running onPostExecute until the channel ends or
            // the timeout passes; the timeout is counted in seconds, so 60000 means 60000 seconds.
            mChannel.shutdown().awaitTermination(60000, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets later code on this thread still see the
            // interruption.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A Handler built without a Looper binds to the thread running onPreExecute, so the
        // listener runs on that thread.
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
     * The listener is read when message 100 is handled, so it has to be set before the task is
     * executed.
     */
    public void addAsyncFinishListener(final AsyncGrpcTaskFinish listener){
        this.listener = listener;
    };





}
