package app.contract;

import com.dalrevex.clearmaster.bean.PhraseBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

/**
 * What PhrasePresenter reports to the screen that shows the phrases.
 */
public interface PhraseContract {

    interface PhraseCallback {

        void getPhrasesSuccess(List<PhraseBean> data);

        void getPhrasesFail();

        /**
         * Ties the presenter's requests to the screen's lifecycle.
         */
        <X> AutoDisposeConverter<X> bindAutoDispose();
    }
}
