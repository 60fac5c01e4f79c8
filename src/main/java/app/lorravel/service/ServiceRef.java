/*
 * Small holder that keeps a reference back to its YakkController.
 */
package app.lorravel.service;

public final class ServiceRef {

    public final YakkController service;

    public ServiceRef(YakkController service) {
        this.service = service;
    }
}
