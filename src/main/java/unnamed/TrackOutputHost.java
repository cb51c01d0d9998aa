/*
 * Declares track lookup by id and type, plus seek map and end calls.
 */
package unnamed;

public interface TrackOutputHost {
    L91 DEFAULT_INSTANCE = new L91(28);

    void endTracks();

    void setSeekMap(wM1 seekMap);

    h82 track(int id, int type);
}
