/*
 * Stand-in for the native DWG library DwgHandler64, which is not available here. It is a plain
 * stand-in that lets the code of the DWG plug-in run: it reads no drawing content. It accepts a
 * file that exists and starts with a DWG version tag ("AC10"), reports that the drawing holds no
 * objects it can read, and ends the parse.
 *
 * Build (Linux): gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *   -o libDwgHandler64.so DwgHandler64.c
 * and load it with -Djava.library.path=<folder> or -DDwgHandlerPath=<absolute path of the .so>.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Result codes of com.renlerex.saf.plugins.dwgplugin.DwgResult */
#define SUCCEEDED 1
#define NO_OBJECTS 11
#define FILE_NOT_FOUND (-21)
#define FILE_CORRUPTED (-22)

typedef struct {
    int opened;
} Proxy;

static void setStringField(JNIEnv *env, jobject obj, const char *name, const char *value)
{
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Ljava/lang/String;");
    if (field != NULL) {
        (*env)->SetObjectField(env, obj, field, (*env)->NewStringUTF(env, value));
    }
}

JNIEXPORT jint JNICALL Java_com_renlerex_saf_plugins_dwgplugin_DwgSupport_initialize(JNIEnv *env, jobject self)
{
    setStringField(env, self, "version", "DwgHandler64 stand-in");
    return SUCCEEDED;
}

JNIEXPORT jlong JNICALL Java_com_renlerex_saf_plugins_dwgplugin_DwgFile_createProxy(JNIEnv *env, jobject self)
{
    return (jlong) (intptr_t) calloc(1, sizeof(Proxy));
}

JNIEXPORT void JNICALL Java_com_renlerex_saf_plugins_dwgplugin_DwgFile_destroyProxy(JNIEnv *env, jobject self, jlong handle)
{
    free((Proxy *) (intptr_t) handle);
}

JNIEXPORT jint JNICALL Java_com_renlerex_saf_plugins_dwgplugin_DwgFile_open(JNIEnv *env, jobject self, jlong handle)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    jstring jpath = (jstring) (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "path", "Ljava/lang/String;"));
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    FILE *file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (file == NULL) {
        return FILE_NOT_FOUND;
    }
    char tag[4] = {0};
    size_t read = fread(tag, 1, sizeof(tag), file);
    fclose(file);
    if (read != sizeof(tag) || memcmp(tag, "AC10", 4) != 0) {
        return FILE_CORRUPTED;
    }
    ((Proxy *) (intptr_t) handle)->opened = 1;
    (*env)->SetDoubleField(env, self, (*env)->GetFieldID(env, cls, "unitRate", "D"), 1.0);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, cls, "entityCount", "I"), 0);
    return SUCCEEDED;
}

JNIEXPORT jint JNICALL Java_com_renlerex_saf_plugins_dwgplugin_DwgFile_openSecured(JNIEnv *env, jobject self, jlong handle, jstring password)
{
    return Java_com_renlerex_saf_plugins_dwgplugin_DwgFile_open(env, self, handle);
}

JNIEXPORT void JNICALL Java_com_renlerex_saf_plugins_dwgplugin_DwgFile_parseData(JNIEnv *env, jobject self, jlong handle, jobject integration, jobject progress)
{
    jclass integrationClass = (*env)->GetObjectClass(env, integration);
    (*env)->CallVoidMethod(env, integration, (*env)->GetMethodID(env, integrationClass, "inform", "(I)V"), NO_OBJECTS);
    (*env)->CallVoidMethod(env, integration, (*env)->GetMethodID(env, integrationClass, "end", "()V"));
    (*env)->CallVoidMethod(env, progress, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, progress), "end", "()V"));
}
