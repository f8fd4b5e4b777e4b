/*
 * Loads the placemarks of one map, or one placemark when a placemark key is given, and turns them
 * into markers on background tasks. The markers go to the owner through MarkerLoaderCallbacks as
 * transactions. Progress is tracked in four RunningStatus phases: the request, marker building,
 * applying the loader's own add transactions, and an init phase that the owner ends with
 * finishInit. Transactions made before finishInit are held in two lists and replayed there, so the
 * owner must call finishInit once it can apply them. Every marker the loader tracks gets one
 * shared listener, which turns marker changes back into transactions.
 */
package com.valrorio.meridian.maps;

import android.content.Context;
import android.os.AsyncTask;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.RunningStatus;
import com.valrorio.meridian.requests.MeridianJSONRequest;
import com.valrorio.meridian.requests.MeridianRequest;
import com.valrorio.meridian.requests.PlacemarkRequest;
import com.valrorio.meridian.requests.PlacemarksRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class PlacemarkMarkerLoader implements MeridianRequest.ErrorListener, MeridianRequest.PageListener {
    private final Context context;
    private final EditorKey key;
    private final MeridianJSONRequest request;

    private boolean active;
    /**
     * initStatus is built differently (with true) from the other three phases and is finished only
     * by finishInit; the others are started on demand.
     */
    private RunningStatus placemarkStatus = new RunningStatus();
    private RunningStatus initStatus = new RunningStatus(true);
    private RunningStatus loadStatus = new RunningStatus();
    private RunningStatus transactionStatus = new RunningStatus();

    /**
     * Placemarks received so far, across every page.
     */
    private CopyOnWriteArrayList<Placemark> placemarks = new CopyOnWriteArrayList<>();
    /**
     * Markers this loader built and handed over; each has markerListener attached.
     */
    private CopyOnWriteArrayList<Marker> markers = new CopyOnWriteArrayList<>();
    /**
     * Add transactions created before finishInit; each is removed by its own listener when it
     * completes, is canceled or fails.
     */
    private CopyOnWriteArrayList<Transaction> pendingTransactions = new CopyOnWriteArrayList<>();
    /**
     * Marker-building tasks still running; loading counts as done only when this is empty and the
     * request phase has finished.
     */
    private CopyOnWriteArrayList<PlacemarkLoadTask> loadTasks = new CopyOnWriteArrayList<>();

    /**
     * Markers supplied from outside through applyTransaction or updateMarkers, kept apart from the
     * loaded markers.
     */
    private CopyOnWriteArrayList<Marker> pendingMarkers = new CopyOnWriteArrayList<>();
    /**
     * Outside transactions that arrived before finishInit, replayed there in arrival order.
     */
    private CopyOnWriteArrayList<Transaction> queuedTransactions = new CopyOnWriteArrayList<>();
    private final MarkerLoaderCallbacks callbacks;

    /**
     * Weight for the markers of the next batch; each batch lowers it by 0.1 while it is above 1,
     * so the first batch gets 1.9, the second 1.8, and later batches settle at 1.
     */
    private float taskWeight = 2.0f;

    PlacemarkMarkerLoader(Context context, EditorKey mapKey, MarkerLoaderCallbacks callbacks, boolean active, EditorKey placemarkKey) {
        this.callbacks = callbacks;
        this.key = mapKey;
        this.context = context;
        this.active = active;

        // A placemark key switches to a single-placemark request whose app key is the key's
        // grandparent; its listener wraps the one result in a list, or passes null so
        // handlePlacemarks takes its empty path.
        if (placemarkKey != null) {
            this.request = new PlacemarkRequest.Builder()
                    .setPlacemarkID(placemarkKey.getId())
                    .setAppKey(placemarkKey.getParent().getParent())
                    .setErrorListener(this)
                    .setListener(new MeridianRequest.Listener() {
                        public void onPlacemark(Placemark placemark) {
                            ArrayList<Placemark> placemarks = null;
                            if (placemark != null) {
                                placemarks = new ArrayList<>();
                                placemarks.add(placemark);
                            }
                            handlePlacemarks(placemarks);
                        }

                        @Override
                        public void onResponse(Object response) {
                            onPlacemark((Placemark) response);
                        }
                    })
                    .build();
        } else {
            // Without a placemark key, every placemark of the map is requested page by page, and
            // each page arrives at onResponse.
            this.request = new PlacemarksRequest.Builder()
                    .setMapKey(mapKey)
                    .setListener(this)
                    .setErrorListener(this)
                    .build();
        }


        // An inactive loader waits for setActive(true) before requesting.
        if (this.active) {
            startRequest();
        }
    }

    /**
     * Called by an add transaction's listener once it completes, is canceled or fails. Removing
     * inside the loop works because a CopyOnWriteArrayList iterates over a snapshot.
     */
    private void removeListener(final Transaction.Listener listener) {
        for (Transaction transaction : pendingTransactions) {
            if (transaction.getListener().equals(listener)) {
                pendingTransactions.remove(transaction);
            }
        }

        // The last pending transaction to settle after loading has finished ends the transaction
        // phase and reports that everything is loaded.
        if (loadStatus.isDone() && transactionStatus.isRunning() && pendingTransactions.size() <= 0) {
            transactionStatus.finish();
            callbacks.onAllLoaded(key);
        }
    }

    /**
     * Runs on the main thread after a task has built its markers; the task is removed first so the
     * count check below no longer sees it.
     */
    private void onTaskFinished(PlacemarkLoadTask task, ArrayList<Marker> markers) {
        this.loadTasks.remove(task);

        // A batch in which nothing could be drawn adds no transaction but still counts toward
        // finishing.
        if (markers.size() > 0) {
            callbacks.onMarkersAdded(key, markers);

            this.markers.addAll(markers);

            for (Marker marker : markers) {
                marker.addMarkerListener(this.markerListener);
            }

            // Whichever way this transaction ends, its listener settles it through removeListener;
            // the animation callback is ignored.
            this.dispatchTransaction(new Transaction.Builder()
                    .addMarkers(markers)
                    .setListener(new Transaction.Listener() {
                        @Override
                        public void onTransactionComplete() {
                            removeListener(this);
                        }

                        @Override
                        public void onTransactionCanceled() {
                            removeListener(this);
                        }

                        @Override
                        public void onTransactionAnimationComplete() {
                        }

                        @Override
                        public void onTransactionFailed() {
                            removeListener(this);
                        }
                    }).build());
        }

        // Loading is complete when the request phase has finished and no task is left. For
        // example, with three pages and three tasks, only the last task to return after the final
        // page gets here with an empty list.
        if (placemarkStatus.isDone() && loadTasks.size() <= 0) {
            this.loadStatus.finish();
            callbacks.onMarkersLoaded(key, new ArrayList<>(this.markers));

            // With nothing pending and no transaction phase begun, the phase is started and
            // finished at once, so later checks see it as done.
            if (pendingTransactions.size() <= 0 && !transactionStatus.isStarted()) {
                transactionStatus.start();
                transactionStatus.finish();
                callbacks.onAllLoaded(key);
            }
        }
    }

    /**
     * Used for outside transactions: a transaction with null or empty markers is dropped, and
     * until finishInit the rest wait in queuedTransactions. They are applied whether or not the
     * loader is active.
     */
    private void queueTransaction(Transaction transaction) {
        if (transaction.getMarkers() != null) {
            if (transaction.getMarkers().length <= 0) {
                return;
            }

            if (initStatus.isDone()) {
                callbacks.applyTransaction(transaction);
            } else {
                this.queuedTransactions.add(transaction);
            }
        }
    }

    /**
     * Used for the loader's own add transactions; unlike queueTransaction, it starts the
     * transaction phase and applies only while active. Before finishInit it parks the transaction
     * in pendingTransactions.
     */
    private void dispatchTransaction(Transaction transaction) {
        if (transaction.getMarkers() != null) {
            if (transaction.getMarkers().length <= 0) {
                return;
            }

            if (initStatus.isDone()) {
                if (!transactionStatus.isStarted()) {
                    transactionStatus.start();
                }

                if (active) {
                    callbacks.applyTransaction(transaction);
                }
            } else {
                pendingTransactions.add(transaction);
            }
        }
    }

    /**
     * Guarded by placemarkStatus, so calls from both the constructor and setActive do not resend
     * while the request is started.
     */
    private void startRequest() {
        if (!placemarkStatus.isStarted()) {
            placemarkStatus.start();
            this.request.sendRequest();
            callbacks.onLoadStarted(key);
        }
    }

    /**
     * Stops each phase that is still running; onLoadFinished is sent only when at least one phase
     * was actually canceled.
     */
    void cancelAll() {
        boolean canceled = false;

        if (this.placemarkStatus.isRunning()) {
            this.request.cancel();
            this.placemarkStatus.cancel();
            canceled = true;
        }

        if (this.loadStatus.isRunning()) {
            for (PlacemarkLoadTask task : loadTasks) {
                task.cancel(true);
            }
            this.loadTasks.clear();
            this.loadStatus.cancel();
            canceled = true;
        }

        if (transactionStatus.isRunning()) {
            transactionStatus.cancel();
            pendingTransactions.clear();
            canceled = true;
        }

        if (canceled && callbacks != null) {
            callbacks.onLoadFinished(key);
        }
    }

    /**
     * Entry point for transactions made outside the loader; it keeps the tracked lists and marker
     * listeners in step with the transaction before passing it to queueTransaction.
     */
    void applyTransaction(Transaction transaction) {
        if (transaction.getMarkers() != null) {
            if (transaction.getMarkers().length <= 0) {
                return;
            }

            for (Marker marker : transaction.getMarkers()) {
                // for removal, remove the listener
                if (transaction.getType() == Transaction.Type.REMOVE) {
                    if (pendingMarkers.contains(marker)) {
                        marker.removeMarkerListener(this.markerListener);
                        pendingMarkers.remove(marker);
                    }

                    if (markers.contains(marker)) {
                        marker.removeMarkerListener(this.markerListener);
                        markers.remove(marker);
                    }
                } else {
                    // if neither pending or added, add to pending, and add a marker listener
                    if (!pendingMarkers.contains(marker) && !markers.contains(marker)) {
                        pendingMarkers.add(marker);
                        marker.addMarkerListener(this.markerListener);
                    }
                }
            }


            queueTransaction(transaction);
        }
    }

    /**
     * Shared by every marker this loader tracks, so removing it by reference detaches a marker. A
     * change becomes a single-marker, non-animated transaction: INVALIDATE when updated is true,
     * otherwise UPDATE. It goes straight to the callbacks, bypassing the init queue.
     */
    private Marker.MarkerListener markerListener = new Marker.MarkerListener() {
        @Override
        public void onMarkerChanged(Marker marker, boolean updated) {
            Transaction transaction = new Transaction.Builder()
                    .addMarker(marker)
                    .setType(updated ? Transaction.Type.INVALIDATE : Transaction.Type.UPDATE)
                    .setAnimated(false)
                    .build();

            callbacks.applyTransaction(transaction);
        }
    };

    /**
     * Adds the markers as pending and resends the whole pending list as one UPDATE, not just the
     * new markers; for example, two pending plus one new sends three. An empty collection does
     * nothing.
     */
    void updateMarkers(Collection<Marker> markers) {
        if (markers.size() > 0) {
            this.pendingMarkers.addAll(markers);

            for (Marker marker : markers) {
                marker.addMarkerListener(this.markerListener);
            }


            Transaction transaction = new Transaction.Builder()
                    .setType(Transaction.Type.UPDATE)
                    .addMarkers(pendingMarkers)
                    .build();
            queueTransaction(transaction);
        }
    }

    /**
     * Handles one page of results, where null or empty means nothing more is coming; it is also
     * called by the single-placemark listener.
     */
    public void handlePlacemarks(List<Placemark> placemarks) {
        if (!loadStatus.isStarted()) {
            loadStatus.start();
        }

        // An empty result ends the request phase; if no task is still building, loading ends here
        // instead of in onTaskFinished.
        if (placemarks == null || placemarks.size() <= 0) {
            placemarkStatus.finish();
            if (this.loadTasks.size() <= 0) {
                this.loadStatus.finish();

                callbacks.onMarkersLoaded(key, new ArrayList<>(markers));

                if (pendingTransactions.size() <= 0 && !transactionStatus.isStarted()) {
                    transactionStatus.start();
                    transactionStatus.finish();
                }

                // Unlike onTaskFinished, this path reports onAllLoaded only after finishInit; if
                // init is not done yet, finishInit reports it instead.
                if (initStatus.isDone() && transactionStatus.isDone()) {
                    callbacks.onAllLoaded(key);
                }
            }
            return;
        }

        // The batch goes to its own background task, and the list is copied into an array for
        // execute.
        this.placemarks.addAll(placemarks);
        PlacemarkLoadTask task = new PlacemarkLoadTask();
        task.setWeight(this.taskWeight > 1 ? (this.taskWeight -= 0.1f) : 1);
        loadTasks.add(task);
        //noinspection unchecked
        task.execute(placemarks.toArray(new Placemark[placemarks.size()]));

        // The request phase ends only after the last page's task is launched, so onTaskFinished
        // finishes loading once the remaining tasks return.
        if (this.request.isLastPage()) {
            placemarkStatus.finish();
        }
    }

    /**
     * Turning active on sends the request if it is not started yet. Once loading is done, all
     * loaded markers are shown again with UPDATE or hidden with REMOVE.
     */
    void setActive(boolean active) {
        this.active = active;

        if (active) {
            startRequest();
        }

        if (loadStatus.isDone() && markers.size() > 0) {
            Transaction transaction = new Transaction.Builder()
                    .addMarkers(markers)
                    .setType(active ? Transaction.Type.UPDATE : Transaction.Type.REMOVE)
                    .build();
            callbacks.applyTransaction(transaction);
        }
    }

    List<Placemark> getPlacemarks() {
        return new ArrayList<>(placemarks);
    }

    List<Marker> getPendingMarkers() {
        return new ArrayList<>(pendingMarkers);
    }

    List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Cancels the tasks and drops every placemark and marker, detaching the shared listener first,
     * then tells the owner to clear its markers. The RunningStatus phases are left as they are.
     */
    void clear() {
        for (PlacemarkLoadTask task : loadTasks) {
            task.cancel(true);
        }
        loadTasks.clear();

        placemarks.clear();

        for (Marker marker : markers) {
            marker.removeMarkerListener(this.markerListener);
        }
        markers.clear();

        for (Marker marker : pendingMarkers) {
            marker.removeMarkerListener(this.markerListener);
        }
        pendingMarkers.clear();

        callbacks.clearMarkers();

        pendingTransactions.clear();
    }

    /**
     * Removes all outside-supplied markers from the map in one REMOVE transaction sent straight to
     * the callbacks.
     */
    void removePendingMarkers() {
        if (pendingMarkers.size() > 0) {
            callbacks.applyTransaction(new Transaction.Builder()
                    .setType(Transaction.Type.REMOVE)
                    .addMarkers(pendingMarkers)
                    .build());
            pendingMarkers.clear();
        }
    }

    /**
     * Ends the init phase and flushes what waited for it: outside transactions first, then, if the
     * loader is active and the transaction phase has not begun, the loader's pending adds. While
     * the transaction phase is not done, onAllLoaded is left to removeListener; an inactive loader
     * reports it at once.
     */
    void finishInit() {
        initStatus.finish();

        for (Transaction transaction : queuedTransactions) {
            callbacks.applyTransaction(transaction);
        }
        queuedTransactions.clear();

        if (active) {
            if (!transactionStatus.isStarted()) {
                for (Transaction transaction : pendingTransactions) {
                    callbacks.applyTransaction(transaction);
                }
                transactionStatus.start();
            }

            if (!transactionStatus.isDone()) {
                return;
            }
        }

        callbacks.onAllLoaded(key);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed request marks the request phase with the error and reports it; loading is not
        // finished here.
        this.placemarkStatus.error(throwable);
        callbacks.onLoadError(key, throwable);
    }

    @Override
    public void onResponse(Object response) {
        // Each page from the placemarks request arrives here.
        handlePlacemarks((List<Placemark>) response);
    }

    /**
     * Builds the markers for one batch off the main thread, then hands them to onTaskFinished on
     * the main thread.
     */
    private class PlacemarkLoadTask extends AsyncTask {
        private float weight = 1;

        /**
         * Stops early if the task is canceled and then returns null. Each placemark is first
         * offered to callbacks.createMarker. If that returns null, a PlacemarkMarker is built only
         * when PlacemarkMarker.isDrawable allows; otherwise the placemark is skipped.
         */
        protected final ArrayList<Marker> createMarkers(Placemark ... placemarks) {
            int length = placemarks.length;
            ArrayList<Marker> markers = new ArrayList<>(length);

            for (Placemark placemark : placemarks) {
                if (isCancelled()) {
                    break;
                }

                PlacemarkMarkerOptions options = PlacemarkMarkerOptions.fromPlacemark(placemark);
                options.setTextSizeInDP(callbacks.getOptions().PLACEMARK_FONT_SIZE);

                Marker marker = callbacks.createMarker(placemark);
                if (marker != null) {
                    if (marker instanceof PlacemarkMarker) {
                        // keep options the marker from the callbacks already has, only adjusting a default text size
                        PlacemarkMarker pm = (PlacemarkMarker) marker;
                        if (pm.getPlacemarkMarkerOptions() == null) {
                            pm.setPlacemarkMarkerOptions(options);
                        } else if (pm.getPlacemarkMarkerOptions().getTextSize() == 12.0f) {
                            pm.getPlacemarkMarkerOptions().setTextSizeInDP(options.getTextSize());
                        }
                    }
                    markers.add(marker);
                } else if (PlacemarkMarker.isDrawable(context, placemark)) {
                    Marker placemarkMarker = new PlacemarkMarker.Builder(context, placemark)
                            .setPlacemarkMarkerOptions(options).build();
                    // Only markers built here get the batch weight; markers from createMarker keep
                    // their own.
                    placemarkMarker.setWeight(weight);
                    markers.add(placemarkMarker);
                }
            }

            return isCancelled() ? null : markers;
        }

        void setWeight(float weight) {
            this.weight = weight;
        }

        /**
         * A null result means the task was canceled, and nothing is reported.
         */
        protected void onMarkersCreated(ArrayList<Marker> markers) {
            if (markers == null) {
                return;
            }
            onTaskFinished(this, markers);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return createMarkers((Placemark[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onMarkersCreated((ArrayList<Marker>) result);
        }
    }

    /**
     * Implemented by the map owner, which receives every transaction and progress event and may
     * supply its own markers and the label font size.
     */
    interface MarkerLoaderCallbacks {

        void onAllLoaded(EditorKey key);

        void onMarkersLoaded(EditorKey key, List<Marker> markers);

        void onLoadFinished(EditorKey key);

        void clearMarkers();

        void applyTransaction(Transaction transaction);

        void onMarkersAdded(EditorKey key, List<Marker> markers);

        void onLoadError(EditorKey key, Throwable error);

        void onLoadStarted(EditorKey key);

        Marker createMarker(Placemark placemark);

        MapOptions getOptions();
    }
}
