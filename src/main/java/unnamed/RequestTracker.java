/*
 * Tracks Glide requests and starts, pauses, clears or restarts them as a group. pendingRequests
 * holds added requests weakly, so requests no longer referenced elsewhere drop out of it.
 * pausedRequests keeps strong references to requests stopped by a pause or clear. The paused flag
 * decides whether newly added or restarted requests begin at once or wait in pausedRequests.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public class RequestTracker {
  public final Set<Request> pendingRequests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
  public final List<Request> pausedRequests = new ArrayList<>();

  public boolean paused;

  public boolean removeRequest(@Nullable Request request) {
    if (request == null) {
      return true;
    }
    boolean isOwnedByUs = pendingRequests.remove(request);
    // Both collections are checked, so a request held in each is removed from both; it is cleared
    // only if at least one of them held it.
    isOwnedByUs = pausedRequests.remove(request) || isOwnedByUs;
    if (isOwnedByUs) {
      request.clear();
    }
    return isOwnedByUs;
  }


  public void clearAllRequests() {
    for (Request request : Util.getSnapshot(pendingRequests)) {
      removeRequest(request);
    }
    pausedRequests.clear();
  }

  public void clearRunningRequests() {
    paused = true;
    for (Request request : Util.getSnapshot(pendingRequests)) {
      // Unlike pauseRequests, this also clears completed requests and queues them for resume.
      if (request.isRunning() || request.isComplete()) {
        request.clear();
        pausedRequests.add(request);
      }
    }
  }

  public void pauseRequests() {
    paused = true;
    for (Request request : Util.getSnapshot(pendingRequests)) {
      if (request.isRunning()) {
        request.pause();
        pausedRequests.add(request);
      }
    }
  }

  public void restartRequests() {
    for (Request request : Util.getSnapshot(pendingRequests)) {
      if (!request.isComplete() && !request.isCleared()) {
        request.clear();
        if (!paused) {
          request.begin();
        } else {
          pausedRequests.add(request);
        }
      }
    }
  }

  public void resumeRequests() {
    paused = false;
    for (Request request : Util.getSnapshot(pendingRequests)) {
      // Requests that are already complete or running are left alone, and every other tracked
      // request is begun; the paused list is emptied afterwards.
      if (request.isComplete() || request.isRunning()) {
      } else {
        request.begin();
      }
    }
    pausedRequests.clear();
  }

  public void addRequest(@NonNull Request request) {
    pendingRequests.add(request);
    if (!paused) {
      request.begin();
    } else {
      request.clear();
      pausedRequests.add(request);
    }
  }

  @Override
  public String toString() {
    return super.toString() + "{numRequests=" + pendingRequests.size() + ", isPaused=" + paused + "}";
  }

  public boolean isPaused() {
    return paused;
  }
}
