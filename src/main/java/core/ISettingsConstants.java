package core;

import com.paypal.common.network.Endpoint;
import com.paypal.common.network.Environment;

/**
 * The endpoints the settings can choose between; CommonHandle reads their environment.
 */
public interface ISettingsConstants {
    Endpoint END_POINT_LIVE = new Endpoint(Environment.LIVE);
    Endpoint END_POINT_STAGE = new Endpoint(Environment.STAGE);
}
