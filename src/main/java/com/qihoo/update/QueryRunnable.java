/*
 * Hands a finished query's result to the engine only while the request still has a callback, then
 * clears that callback so delivery happens once.
 */
package com.qihoo.update;

class QueryRunnable implements Runnable {
   final QueryTask task;

   QueryRunnable(QueryTask runnable) {
      this.task = runnable;
   }

   @Override
   public void run() {
      if (this.task.engine.isRequestValid(this.task.request)) {
         this.task.engine.handleQueryResult(this.task.request, this.task.queryResult);
         this.task.request.callback = null;
      }

   }
}
