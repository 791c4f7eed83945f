package standin;

import static standin.StandIn.*;

/**
 * Stand-in: the paths that the shell part's jobs call (this file belongs to the shell part).
 * Register each with s.on(prefix + path, handler) (login needed) or s.open(…).
 */
class ShellRoutes implements StandIn.Routes {

    @Override
    public void register(StandIn s) {
    }
}
