/*
 * RxJava transformer that unwraps Response<T> into its data. Status "1000" emits the data, or
 * defaultValue when the data is null. Any other status becomes an error carrying the code and
 * message. The upstream subscribes on the io scheduler and results are delivered on the Android
 * main thread.
 */
package app.feed.transform;

import android.text.TextUtils;

import com.obrinex.fraud.bean.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResponseTransformer<T> implements ObservableTransformer<Response<T>, T> {

    /**
     * Emitted in place of null data on success, because RxJava 2 Observable.just does not accept
     * null.
     */
    T defaultValue;

    public ResponseTransformer( T defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public ObservableSource<T> apply(Observable<Response<T>> upstream) {
        return upstream.flatMap(listResponse -> parseResponse(listResponse))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private ObservableSource parseResponse(Response response) throws Exception {
        String code = response.getStatus();
        String message = response.getMessage();
        Object data = response.getData();
        // TextUtils.equals accepts null, so a missing status is treated as a failure rather than
        // throwing.
        if(TextUtils.equals(code, "1000")){
            return Observable.just(data != null ? data: defaultValue);
        }else{
            // The code and message are joined without a separator: status "500" with an empty
            // message gives "code is 500" followed directly by the fixed fallback text.
            String msg = "code is " + code + (TextUtils.isEmpty(message) ? "网络错误" : message);
            return  Observable.error(new Exception(msg));
        }
    }
}
