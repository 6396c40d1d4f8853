/*
 * Drives a cash-closing screen. On creation it reads the stored user session and, if one exists,
 * loads the cash desks on a single background thread, leaving out the session's own desk. The
 * screen sets the counted amount, whether money stays in the desk, the amount to keep and a note,
 * and it picks a target desk. submitClose checks these values on the main thread, then queues the
 * closing request on the same executor. Results return through LiveData: loading and closing
 * flags, Event-wrapped errors, a missing session and a finished close, plus derived shortfall and
 * difference values.
 */
package com.zallezo.japistore.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zallezo.japistore.data.entity.CashEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.util.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class CashClosingViewModel extends AndroidViewModel {
    /**
     * The one thread runs the desk fetch and the close request in the order they are queued;
     * onCleared shuts it down so it takes no new tasks.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }

    /**
     * Not null after construction, because the constructor puts a new empty UserSession here when
     * none is stored.
     */
    private final UserSession session;
    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    /**
     * Amount to leave in the desk, starting at 0; both derived values below recompute whenever
     * this changes.
     */
    private MutableLiveData<Float> keptAmount = new MutableLiveData<>(0f);
    private MutableLiveData<Boolean> closing = new MutableLiveData<>(false);
    private MutableLiveData<List<CashEntity>> cashes = new MutableLiveData<>();
    /**
     * Posted from the constructor when no user session is stored.
     */
    private MutableLiveData<Event<Void>> sessionError = new MutableLiveData<>();
    private MutableLiveData<Event<String>> errorMessage = new MutableLiveData<>();
    private MutableLiveData<CashEntity> selectedCash = new MutableLiveData<>();
    private MutableLiveData<Event<Void>> closeResult = new MutableLiveData<>();
    /**
     * True when the counted amount is below the kept amount; for example, 100 counted and 150 kept
     * gives true.
     */
    private LiveData<Boolean> insufficientCash =
            Transformations.map(keptAmount, this::isBelowKept);
    /**
     * Counted amount minus kept amount; for example, 500 counted and 120 kept gives 380, and the
     * result is negative when more is kept than counted.
     */
    private LiveData<Float> difference =
            Transformations.map(keptAmount, this::remainingAfter);

    /**
     * Plain fields set by the screen; they are read when the derived values recompute and when
     * closeCash builds its request.
     */
    private float currentAmount = 0f;
    private boolean keepInCash = true;
    private String closingNote = "";

    public CashClosingViewModel(@NonNull Application application) {
        super(application);
        UserSession session = AppPreferences.getUserSession(getApplication());
        // Without a session no fetch is started; postValue delivers the error to observers later,
        // on the main thread.
        if (session == null) {
            sessionError.postValue(new Event<>(null));
            this.session = new UserSession();
        } else {
            this.session = session;
            loadCashesAsync();
        }
    }

    /**
     * Makes a blocking Retrofit call, so it must run off the main thread. It keeps every desk
     * whose id differs from the session's cash id; for example, desks 1, 2 and 3 with session desk
     * 2 give 1 and 3.
     */
    @WorkerThread
    private List<CashEntity> fetchCashes() throws IOException {
        Response<List<CashEntity>> call = RetrofitFactory.createSalesApi(session.getToken()).getCashes().execute();

        if (call.isSuccessful() && call.body() != null) {
            List<CashEntity> cashes = new ArrayList<>();
            for (CashEntity c : call.body()) {
                if (session.getCashId() != c.getId()) cashes.add(c);
            }
            return cashes;
        }

        // A failed or empty response yields an empty list and posts an error message.
        errorMessage.postValue(new Event<>("No se pudieron cargar las cajas"));
        return new ArrayList<>();
    }

    /**
     * Called only from the constructor, once a session exists.
     */
    private void loadCashesAsync() {
        executor.execute(this::fetchCashesInBackground);
    }

    /**
     * Runs on the executor. With keepInCash on, it sends the kept amount; with it off, it sends
     * the full counted amount. For example, 500 counted with keep off sends 500.
     */
    private void closeCash() {
        // Always false; it is the value closing returns to on every exit path.
        Boolean shouldShowLogin = false;
        int currentCashId = session.getCashId();
        // submitClose checks selectedCash for null before it queues this task.
        Integer newCashId = selectedCash.getValue().getId();
        Map<String, Object> body = new HashMap<>();
        body.put("cashIdToTransfer", newCashId);
        body.put("cashAmountKept", keepInCash ? keptAmount.getValue() : Float.valueOf(currentAmount));

        // postValue is used because this code runs on the executor thread.
        closing.postValue(true);

        try {
            // Only a successful response posts closeResult; a failed status or an
            // IOException posts the error.
            Response<?> response = RetrofitFactory.createSalesApi(session.getToken()).postCashDeskClosingByCash(closingNote, currentCashId, body).execute();
            if (!response.isSuccessful()) {
                errorMessage.postValue(new Event<>("No se pudo cerrar la caja, intente de nuevo"));
                closing.postValue(shouldShowLogin);
                return;
            }
            closing.postValue(shouldShowLogin);
            closeResult.postValue(new Event<>(null));
        } catch (IOException e) {
            errorMessage.postValue(new Event<>("No se pudo cerrar la caja, intente de nuevo"));
            closing.postValue(shouldShowLogin);
        }
    }

    /**
     * Brackets the fetch with loadingState true and then false; the false is posted whether the
     * fetch returns or throws an IOException.
     */
    private void fetchCashesInBackground() {
        loadingState.postValue(true);

        try {
            List<CashEntity> cashList = fetchCashes();
            cashes.postValue(cashList);
        } catch (IOException e) {
            errorMessage.postValue(new Event<>("No se pudo conectar al servidor"));
        }

        loadingState.postValue(false);
    }

    /**
     * Reads currentAmount when the mapping runs, not when the amount was set.
     */
    private Boolean isBelowKept(Float keptAmount) {
        return currentAmount < keptAmount;
    }

    private Float remainingAfter(Float keptAmount) {
        return currentAmount - keptAmount;
    }

    /**
     * Must be called on the main thread, because it uses setValue. The kept-amount check applies
     * only when keepInCash is on; a target desk must also be chosen. Only when both checks pass is
     * closeCash queued.
     */
    public void submitClose() {
        // getValue stays null until the mapping has been observed and has computed; while it is
        // null, this check is passed over.
        if (keepInCash && insufficientCash.getValue() != null && insufficientCash.getValue()) {
            errorMessage.setValue(new Event<>("No se puede mantener en caja más de lo que se tiene"));
            return;
        }

        if(selectedCash.getValue() == null){
            errorMessage.setValue(new Event<>("Empleado no seleccionado"));
            return;
        }

        executor.execute(this::closeCash);
    }

    /**
     * Returned as MutableLiveData so the screen can write the kept amount directly.
     */
    public MutableLiveData<Float> getKeptAmount() {
        return keptAmount;
    }

    /**
     * Returned as MutableLiveData so the screen can set the target desk directly.
     */
    public MutableLiveData<CashEntity> getSelectedCash() {
        return selectedCash;
    }

    public LiveData<List<CashEntity>> getCashes() {
        return cashes;
    }

    public LiveData<Event<String>> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getInsufficientCash() {
        return insufficientCash;
    }

    public LiveData<Event<Void>> getCloseResult() {
        return closeResult;
    }

    public LiveData<Float> getDifference() {
        return difference;
    }

    public boolean isKeepInCash() { return keepInCash; }

    public LiveData<Boolean> getClosing() {
        return closing;
    }

    public void setClosingNote(String closingNote) {
        this.closingNote = closingNote;
    }

    public void setKeepInCash(boolean keepInCash) {
        this.keepInCash = keepInCash;
    }

    /**
     * Does not touch keptAmount, so insufficientCash and difference keep their old values until
     * keptAmount is set again.
     */
    public void setCurrentAmount(float currentAmount) {
        this.currentAmount = currentAmount;
    }
}
