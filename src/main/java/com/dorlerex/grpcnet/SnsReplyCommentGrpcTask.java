/*
 * Sends a reply to the SNS comment given by commentId through a blocking gRPC replyComment call on
 * a background thread and returns the server's response to an AsyncGrpcTaskFinish listener. The
 * Handler from onPreExecute receives message 100 from doInBackground and passes the shared result
 * field to the listener. The per-run plaintext channel is shut down in onPostExecute without
 * waiting for termination.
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

public class SnsReplyCommentGrpcTask extends AsyncTask<Object, Integer, Object> {
    private ManagedChannel mChannel;
    private AsyncGrpcTaskFinish listener = null;
    private Handler h = null;
    /**
     * Holds the reply, UrlMgr.netErrCode, or null; the Handler reads it on the starting thread
     * after the background call sets it.
     */
    private Object result = null;
    private String token = "";
    private String content = "";
    private long commentId = 1l;

    public SnsReplyCommentGrpcTask( String token,long commentId, String content) {
        this.token = token;
        this.commentId = commentId;
        this.content = content;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            result = stub.replyComment(SnsOuterClass.SnsReplyCommentRequest.newBuilder()
                    .setToken(token)
                    .setCommentId(commentId)
                    .setContent(content)
                    .build());
            if (result != null) {
                // Queues the listener callback on the starting thread as soon as a reply arrives.
                h.sendEmptyMessage(100);
            }
        } catch (Exception e) {
            StringWriter back = new StringWriter();
            PrintWriter printer = new PrintWriter(back);
            e.printStackTrace(printer);
            printer.flush();
            Lg.print("addneterror===", e.getMessage());
            // Result stays null unless the failure text contains UrlMgr.netError, in which case
            // the listener receives UrlMgr.netErrCode.
            if(e.getMessage().contains(UrlMgr.netError)){
                result = UrlMgr.netErrCode;
            }
            // Failures also notify the listener, so each run produces exactly one callback.
            h.sendEmptyMessage(100);

        }
        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        try {
            // Only begins shutdown; any exception thrown here is printed and swallowed.
            mChannel.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the thread that calls execute so handleMessage, and thus the listener, runs
        // on that thread.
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
     * The listener must be set before the task completes, because handleMessage dereferences it
     * directly.
     */
    public void addAsyncFinishListener(AsyncGrpcTaskFinish listener) {
        this.listener = listener;
    }
}
