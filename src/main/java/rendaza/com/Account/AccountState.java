/*
 * Holds the pay-slot state of an account, an optional expiry date and logged-in and blocked flags,
 * which start false and are set directly on the public fields.
 */
package rendaza.com.Account;

import com.synetro.bridgecore.Enum.SlotPayState;

import java.util.Date;

public class AccountState {

    public SlotPayState slotPayState =  null;
    public Date expiryDate = null;
    public boolean boolLoggedIn = false;
    public boolean boolBlocked = false;

    public AccountState(SlotPayState _slotPayState) {
        this.slotPayState = _slotPayState;
    }

    public AccountState(SlotPayState _slotPayState, Date _expiryDate) {
        this.slotPayState = _slotPayState;
        this.expiryDate = _expiryDate;
    }

    public AccountState(Date _expiryDate, SlotPayState _slotPayState) {
        this.slotPayState = _slotPayState;
        this.expiryDate = _expiryDate;
    }

    /**
     * True only when the state is not SUSPENDEDSTATE and the state's own isExpired reports false.
     */
    public boolean canCreate() {
        return slotPayState != SlotPayState.SUSPENDEDSTATE && !slotPayState.isExpired();
    }

    public boolean isTrial() {
        // Guards against a null state, so an account built with a null state counts as not trial.
        return slotPayState != null && slotPayState.isTrial();
    }
}
