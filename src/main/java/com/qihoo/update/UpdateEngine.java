/*
 * Keeps a list of update-query requests, each given a rising id and a callback, and runs started
 * queries on one background handler thread. init must run before addRequest, which checks that the
 * worker thread exists; startRequest then finds a request by id and posts a QueryTask carrying a
 * one-element Boolean array as a result slot. handleQueryResult asks the callback what to do, then
 * either reports a finish or passes the first update info to the checker. Cancelling clears the
 * callback, which isRequestValid then rejects, and removes the request; unknown ids are ignored by
 * both cancelRequest and startRequest.
 */
package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.DownloadManager;
import com.qihoo.download.DownloadListener;
import com.qihoo.download.model.DownloadTask;
import com.qihoo.util.AppContext;
import com.qihoo.util.Preconditions;
import com.qihoo.product.ApkUpdateInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadListener {
   private String TAG = "UpdateEngine";
   HandlerThread workerThread;
   Handler workerHandler;
   UpdateChecker updateChecker = new UpdateChecker();
   Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Holds every request added and not yet cancelled; starting a query or handling its result does
    * not remove it, only cancelRequest does.
    */
   private List pendingRequests;

   /**
    * Next id to hand out; ids start at 0 and rise by one with each addRequest.
    */
   private int requestCounter;
   private static UpdateEngine sInstance = new UpdateEngine();

   public static UpdateEngine getInstance() {
      return sInstance;
   }

   public UpdateEngine() {
      this.pendingRequests = new ArrayList();
   }

   public void init(Context appcontext){
      workerThread = new HandlerThread("query-update-info");
      workerThread.start();
      workerHandler = new Handler(workerThread.getLooper());
   }
   public int addRequest(String productName, UpdateCallback callback) {
      Preconditions.checkArgument(this.workerThread != null, "please call UpdateEngine.init()");
      QueryRequest request = new QueryRequest();
      request.url = productName;
      request.requestId = this.requestCounter++;
      request.callback = callback;
      this.pendingRequests.add(request);
      return request.requestId;
   }

   public void cancelRequest(int requestId) {
      QueryRequest request1 = null;
      if (this.pendingRequests != null && this.pendingRequests.size() > 0) {
         Iterator iterator = this.pendingRequests.iterator();

         while(iterator.hasNext()) {
            QueryRequest request = (QueryRequest)iterator.next();
            if (request.requestId == requestId) {
               request1 = request;
               break;
            }
         }
      }

      if (request1 != null) {
         request1.callback = null;
         this.pendingRequests.remove(request1);
      }

   }

   public boolean checkUpdate(ApkUpdateInfo mUpdateInfo){
      return this.updateChecker.check(mUpdateInfo);
   }


   public void startRequest(Context context, int requestId) {
      if (this.pendingRequests != null && this.pendingRequests.size() > 0) {
         Iterator iterator = this.pendingRequests.iterator();

         while(iterator.hasNext()) {
            QueryRequest request = (QueryRequest)iterator.next();
            if (request.requestId == requestId) {
               this.postQuery(request);
               break;
            }
         }
      }

   }

   private void postQuery(QueryRequest request) {
      Preconditions.checkState(request != null);
      if (request != null) {
         // A one-element array starting at false, shared by the posted task and handleQueryResult,
         // which reads slot 0 as the query outcome.
         Boolean[] queryResult = new Boolean[]{false};
         this.workerHandler.post(new QueryTask(this, request, queryResult));
      }

   }

   void handleQueryResult(QueryRequest request, Boolean[] queryResult) {
      Preconditions.log("UpdateEngine", request.url + ": onQueryUpdateInfoSucess");
      int qResult = request.callback.onQuery(request, queryResult);

      // A callback result of 2 calls onFinish only when the slot holds true; any other result
      // passes the first updateInfos entry to the checker, so that list must then be non-empty.
      if(2 ==qResult ){
         if(queryResult[0]==true){
            request.callback.onFinish(false, 2, request, null);
         }
      }else{
        ApkUpdateInfo mUpdateInfo = (ApkUpdateInfo) request.updateInfos.get(0);
        updateChecker.check(mUpdateInfo);

      }


   }

   @Override
   public void onTaskCreated( DownloadTask task){
   }
   @Override
   public void onDownloadChanged(DownloadTask task , boolean isOnSerave){
      Preconditions.log(
              TAG,
              "onDownloadChange "+task.status+" "+task.currentSize+" "+task.totalSize+" "+task.url);
      if(task != null && task.status ==HttpURLConnection.HTTP_OK &&task.completed && (1 == task.type)){

         DownloadManager dwmanger = DownloadManager.getInstance();
         dwmanger.addTask(AppContext.getContext(),task);
      }
   }
   /**
    * cancelRequest and QueryRunnable both set the callback to null, so a cancelled or already
    * delivered request fails this check.
    */
   final boolean isRequestValid(QueryRequest request) {
      return request != null && request.callback != null;
   }


}
