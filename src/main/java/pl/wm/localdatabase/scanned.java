/*
 * Holds one SCANNED row: a nullable Long key and a result text, filled by the constructors or
 * setters and read and written by scannedDao.
 */
package pl.wm.localdatabase;

public class scanned {

    private Long id;
    private String result;

    public scanned() {
    }

    public scanned(Long id) {
        this.id = id;
    }

    public scanned(Long id, String result) {
        this.id = id;
        this.result = result;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
