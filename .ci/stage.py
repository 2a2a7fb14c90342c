#!/usr/bin/env python3
"""Staging, run from the project's root: compiles src/main/java + stubs with kotlinc and
javac; git mv every file with errors to src/pending/java; repeats until both compile.
Usage: stage.py [--dry] [--rounds N] [--back] [--no-gen]
  --dry   : report the files with errors (logs in .stage/), move nothing
  --back  : first move every pending file back, then stage
  --no-gen: skip `mvn generate-sources` (R.java, AAR classes) before compiling
  --all   : also compile src/pending/java, move nothing: leave out Kotlin files with errors until the rest
            compiles, then run javac once; logs in .stage/ (kotlin-all.log is the first round's);
            with --rounds 1 only the first Kotlin round (about 40 s)
Old doc: Fixpoint staging: compile src/main/java + stubs with kotlinc and javac; git mv every file with
errors to src/pending/java; repeat until both compile.  Usage: stage.py [--dry] [--rounds N] [--back]
--back: first move every pending file back, then stage (used to find what compiles now)."""
import os, re, subprocess, sys, glob, shutil
ROOT=os.getcwd()
M2=os.path.expanduser('~/.m2/repository')
KV='2.2.21'
def kjars():
    names=['org/jetbrains/kotlin/kotlin-compiler-embeddable/%s/kotlin-compiler-embeddable-%s.jar'%(KV,KV),
      'org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar'%(KV,KV),
      'org/jetbrains/kotlin/kotlin-script-runtime/%s/kotlin-script-runtime-%s.jar'%(KV,KV),
      'org/jetbrains/kotlin/kotlin-daemon-embeddable/%s/kotlin-daemon-embeddable-%s.jar'%(KV,KV),
      'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
      'org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
      'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar',
      'org/jetbrains/annotations/13.0/annotations-13.0.jar']
    return ':'.join(os.path.join(M2,n) for n in names)
W=os.path.join(ROOT,'.stage'); os.makedirs(W,exist_ok=True)
if '--no-gen' not in sys.argv or not os.path.exists(W+'/cp.txt'):
    subprocess.run(['mvn','-B','-o','-q','generate-sources','dependency:build-classpath','-Dmdep.outputFile='+W+'/cp.txt','-Dmdep.includeScope=compile'],cwd=ROOT,check=True)
CP=open(W+'/cp.txt').read().strip()+':'+ROOT+'/target/classes'
SRC=['src/main/java','stubs','target/generated-sources/r']+(['src/pending/java'] if '--all' in sys.argv else [])
OUT=set()
def files(ext):
    out=[]
    for s in SRC:
        for dp,dn,fn in os.walk(os.path.join(ROOT,s)):
            out+= [os.path.join(dp,f) for f in fn if f.endswith(ext)]
    return [f for f in out if f not in OUT]
def run_kotlin():
    kt=files('.kt')
    out=W+'/kout'; shutil.rmtree(out,ignore_errors=True)
    args=['java','-Xmx3g','-cp',kjars(),'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-no-stdlib','-no-reflect',
      '-cp',CP+':'+os.path.join(M2,'org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar'%(KV,KV)),
      '-jvm-target','17','-Xjvm-default=all-compatibility','-Xnullability-annotations=@android.annotation:warn','-nowarn','-d',out]+kt+files('.java')
    r=subprocess.run(args,capture_output=True,text=True)
    txt=r.stdout+r.stderr
    open(W+'/kotlin.log','w').write(txt)
    bad=set()
    for m in re.finditer(r'^([^\s:]+\.(?:kt|java)):\d+:\d+: error', txt, re.M): bad.add(os.path.join(ROOT,m.group(1)))
    return r.returncode, bad, txt
def run_javac():
    jv=files('.java')
    open(W+'/javafiles','w').write('\n'.join(jv))
    out=W+'/jout'; shutil.rmtree(out,ignore_errors=True); os.makedirs(out)
    args=['javac','-J-Xmx3g','-nowarn','-Xmaxerrs','1000000','-XDshould-stop.ifError=FLOW','--release','17','-encoding','UTF-8',
      '-cp',CP+':'+W+'/kout:'+os.path.join(M2,'org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar'%(KV,KV)),'-d',out,'@'+W+'/javafiles']
    r=subprocess.run(args,capture_output=True,text=True)
    txt=r.stdout+r.stderr
    open(W+'/javac.log','w').write(txt)
    bad=set(os.path.join(ROOT,m.group(1)) for m in re.finditer(r'^([^\s:]+\.java):\d+: error', txt, re.M))
    return r.returncode, bad, txt
def move(bad, dry):
    n=0
    for f in sorted(bad):
        rel=os.path.relpath(f,ROOT)
        if not rel.startswith('src/main/java/'): print('  (not movable)',rel); n-=len(bad); continue
        dst='src/pending/java/'+rel[len('src/main/java/'):]
        if dry: print('  has errors:',rel); n+=1; continue
        print('  -> pending:',rel)
        os.makedirs(os.path.dirname(dst),exist_ok=True)
        subprocess.run(['git','mv','-k',rel,dst],cwd=ROOT); 
        if os.path.exists(f): os.makedirs(os.path.dirname(dst),exist_ok=True); shutil.move(f,dst)
        n+=1
    return n
def back():
    for dp,dn,fn in os.walk(os.path.join(ROOT,'src/pending/java')):
        for f in fn:
            src=os.path.relpath(os.path.join(dp,f),ROOT)
            dst='src/main/java/'+src[len('src/pending/java/'):]
            os.makedirs(os.path.dirname(dst),exist_ok=True)
            subprocess.run(['git','mv','-k',src,dst],cwd=ROOT)
            if os.path.exists(src): shutil.move(src,dst)
import fcntl, time
def slot():
    # at most 3 compiles at once on this machine (several worktrees share it)
    while True:
        for i in range(int(os.environ.get("STAGE_SLOTS","4"))):
            f=open('/tmp/.compile-slot-%d'%i,'w')
            try: fcntl.flock(f,fcntl.LOCK_EX|fcntl.LOCK_NB); return f
            except OSError: f.close()
        time.sleep(2)
_slot=slot()
if '--all' in sys.argv:
    first=True; lim=int(sys.argv[sys.argv.index('--rounds')+1]) if '--rounds' in sys.argv else 100
    for i in range(lim+1):
        if i==lim: sys.exit('kotlin still has errors after %d rounds: no javac run'%lim)
        rc,bad,txt=run_kotlin()
        if first: shutil.copy(W+'/kotlin.log',W+'/kotlin-all.log'); first=False
        if not bad: break
        print('kotlin: leaving out',len(bad),flush=True); OUT|=bad
    rc,bad,txt=run_javac()
    print('java files with errors:',len(bad)); sys.exit(0)
dry='--dry' in sys.argv
rounds=int(sys.argv[sys.argv.index('--rounds')+1]) if '--rounds' in sys.argv else 100
if '--back' in sys.argv: back()
for i in range(rounds):
    rc,bad,txt=run_kotlin()
    if rc!=0 and not bad:
        print(txt[-3000:]); sys.exit('kotlin failed without file errors')
    if bad:
        print('round',i,'kotlin bad',len(bad),flush=True)
        if move(bad,dry)==0 or dry: sys.exit(0 if dry else 'errors only in files that cannot be staged (stubs/): fix them')
        continue
    rc,bad,txt=run_javac()
    if rc!=0 and not bad:
        print(txt[-3000:]); sys.exit('javac failed without file errors')
    if bad:
        print('round',i,'javac bad',len(bad),flush=True)
        if move(bad,dry)==0 or dry: sys.exit(0 if dry else 'errors only in files that cannot be staged (stubs/): fix them')
        continue
    print('clean after',i,'rounds'); break
