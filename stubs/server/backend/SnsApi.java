// Backend stand-in: calls of the jobs in this area (see README).
package backend;

import java.util.Map;

public class SnsApi extends Api {

    public SnsApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
    }
}
