/*
 * Each released batch comes with its page, which keeps batches from different pages apart.
 */
package app.pen;

import com.dalrilor.bpen.model.PointData;

import java.util.List;

/** Receives the points StrokeSmoother releases, with the page (offset) they were queued under. */
public interface BatchCallback {
    void onPoints(List<PointData> list, int page);
}
