/*
 * Deletes one info item on the server over gRPC as an Android background task. onPreExecute
 * creates a Handler on the starting thread. doInBackground opens a plaintext channel and makes a
 * blocking deleteInfo call; a non-null reply is stored in the result field and signalled with
 * message 100, so the handler hands it to the listener. onPostExecute then shuts the channel down.
 */
package com.dorlerex.grpcnet;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dorlerex.service.UrlMgr;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import proto.SnsGrpc;
import proto.SnsOuterClass;

public class SnsDeleteInfoGrpcTask extends AsyncTask<Object, Integer, Object> {
    private AsyncGrpcTaskFinish listener = null;
    private Handler handler = null;
    private Object result = null;
    private String token = "";
    private long infoId = 1;
    private ManagedChannel mChannel;
    /**
     * Token and item id are only stored here; nothing is sent until execute runs doInBackground.
     */
    public SnsDeleteInfoGrpcTask(String strToken, long reqInfoId){
        token = strToken;
        infoId = reqInfoId;

    }
    @Override
    protected Object doInBackground(Object... params) {
        try {
           mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).
                    usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            SnsOuterClass.SnsDeleteInfoRequest request = SnsOuterClass.SnsDeleteInfoRequest.newBuilder().setToken(token).
                    setInfoId(infoId).build();
            // The reply is kept in the field because the handler reads it from there, not from the
            // return value.
            result =stub.deleteInfo(request);
            if(result != null){
                handler.sendEmptyMessage(100);
            }
            return result;
        }catch (Exception e){
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            pw.flush();
            // If the message contains UrlMgr.netError, UrlMgr.netErrCode is returned to
            // onPostExecute; any other failure returns null, and in both cases the listener is not
            // called.
            if(e.getMessage().contains(UrlMgr.netError)){
                return UrlMgr.netErrCode;
            }
        }
        return null;

    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The null check covers a failure before the builder assigned mChannel.
        if (mChannel != null) {
            mChannel.shutdown();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A Handler built without a Looper binds to the thread running onPreExecute, so the
        // listener runs there rather than on the worker thread.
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
