// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. A vendor of the privacy configuration.
package model;

public class Vendor {

    private int id;
    private String name;
}
