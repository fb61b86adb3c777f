package unnamed;

/**
 * An RxJava 3 SingleSource; every ReactiveSingle (what WaterAffairsApi returns) is one.
 */
public interface RxSingleSource<T> extends io.reactivex.rxjava3.core.SingleSource<T> {
}
