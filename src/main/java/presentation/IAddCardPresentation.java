package presentation;

/**
 * Presenter contract of the add-card screen.
 */
public interface IAddCardPresentation {

    void addCard(String cardNo, int expMonth, int expYear, String cvv);

    void onBackPressed();

    /**
     * Brand and last four digits, or null when no card definition matches.
     */
    String getCardText(String cardNumber);

    void getaddressSuggests(String postalCode);

    void scanCard();

    boolean isExpDateValid(String expDate);

    boolean isCardNoValid(String cardNumber);

    boolean isCvvValid(String cvv, String cardNumber);

    boolean isCapValid(String cap);

    boolean isAddressValid(String address);

    boolean isCityValid(String city);

    void skipAddCard();

    boolean isProvinceValid(int position);
}
