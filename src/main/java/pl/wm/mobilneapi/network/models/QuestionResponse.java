/*
 * Base type for question responses; holds only the id that each subclass constructor sets.
 */
package pl.wm.mobilneapi.network.models;

public class QuestionResponse {

    long id;
}
