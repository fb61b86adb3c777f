/*
 * RxJava observable that executes a Retrofit call synchronously on the subscribing thread, emits
 * the Response once and completes. Each subscription runs its own clone of the call and gets a
 * FetchDisposable whose dispose cancels that clone; emissions stop after disposal, and errors
 * raised after completion go to RxJavaPlugins instead of the observer.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

public final class SingleFetchObservable<T> extends RxObservable<Response<T>> {
   public final Call<T> source;

   public SingleFetchObservable(Call<T> source) {
      this.source = source;
   }

   @Override
   protected void subscribeActual(Observer<? super Response<T>> observer) {
      // Cloning lets the observable be subscribed more than once, since a Retrofit Call executes
      // only once.
      Call<T> call = this.source.clone();
      FetchDisposable disposable = new FetchDisposable(call);
      observer.onSubscribe(disposable);
      if (disposable.isDisposed()) {
         return;
      }

      // Set just before onComplete so a throw from onComplete goes to RxJavaPlugins rather than a
      // second terminal event.
      boolean terminated = false;
      try {
         Response<T> response = call.execute();
         if (!disposable.isDisposed()) {
            observer.onNext(response);
         }

         if (!disposable.isDisposed()) {
            terminated = true;
            observer.onComplete();
         }
      } catch (Throwable error) {
         Exceptions.throwIfFatal(error);
         if (terminated) {
            RxJavaPlugins.onError(error);
         } else if (!disposable.isDisposed()) {
            try {
               observer.onError(error);
            } catch (Throwable inner) {
               Exceptions.throwIfFatal(inner);
               // When onError itself throws, both errors are reported together.
               RxJavaPlugins.onError(new CompositeException(error, inner));
            }
         }
      }
   }

   public static final class FetchDisposable implements Disposable {
      public final Call<?> call;
      /**
       * Volatile so a dispose from another thread is seen by the thread running execute.
       */
      public volatile boolean disposed;

      public FetchDisposable(Call<?> call) {
         this.call = call;
      }

      @Override
      public void dispose() {
         this.disposed = true;
         this.call.cancel();
      }

      @Override
      public boolean isDisposed() {
         return this.disposed;
      }
   }
}
