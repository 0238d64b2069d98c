package presentation;

/**
 * Presenter contract for saving the address entered on the add-card screen.
 */
public interface IAddAddressPresentation {

    void addAddress(String cap, String address, String city, String province);
}
